/*
 * A single shared instance reads and writes configuration objects through ConfigConverter
 * instances that BytecodeFactory builds, one for each configuration class. Each call finds the
 * converter from the class of the event source, or from a class passed in. It creates and caches
 * the converter on first use, then delegates get or set with the EntityManager and the event. A
 * null source makes read return null and write return without doing anything.
 */
package cn.bralevia.kernel.web;

import cn.bralevia.kernel.bytecode.BytecodeFactory;
import cn.bralevia.kernel.bytecode.ConfigConverter;
import cn.bralevia.kernel.events.BaseEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.EntityManager;

import org.springframework.context.ApplicationContext;

/**
 * （渲染后）配置元管理器
 *
 */
public final class ConfigManager {
	/**
	 * Created eagerly, and the private constructor keeps it the only instance.
	 */
	private static final ConfigManager manager = new ConfigManager();
	private final Map<Class<?>, ConfigConverter> configCached;
	public static ConfigManager getManager() {
		return manager;
	}
	private ConfigManager(){
		configCached = new ConcurrentHashMap<>();
	}
	/**
	 * Lookup and insertion are separate steps. Concurrent first calls for one class may each build
	 * a converter, and the last put is the one kept.
	 */
	private ConfigConverter __converter(ApplicationContext applicationContext, Class<?> configClass) throws Exception{
		ConfigConverter cc = configCached.get(configClass);
		if(null == cc) {
			cc = BytecodeFactory.config(applicationContext, configClass);
			configCached.put(configClass, cc);
		}
		return cc;
	}
	/**
	 * @param applicationContext 应用环境
	 * @param entityManager 实体管理器
	 * @param event 基本事件，event的sourch将定位到生产配置对象类型
	 * @return 配置对象，未获得时为null
	 * @throws Exception 读取时的相关异常
	 */
	public Object read(final ApplicationContext applicationContext, final EntityManager entityManager
		, final BaseEvent event) throws Exception {
		Object configObject = event.getSource();
		if(null == configObject) {//未分类
			return null;
		}
		return read(applicationContext, entityManager, event, configObject.getClass());
	}
	public Object read(final ApplicationContext applicationContext, final EntityManager entityManager
		, final Object configObject) throws Exception {
		if(null == configObject) {
			return null;
		}
		// The bare object is wrapped in a new BaseEvent so that callers without an event still
		// reach the converter.
		return read(applicationContext, entityManager, new BaseEvent(configObject), configObject.getClass());
	}
	public Object read(final ApplicationContext applicationContext, final EntityManager entityManager
		, final BaseEvent event, final Class<?> configClass) throws Exception {
		// An explicit class lets the caller choose the converter without regard to the runtime
		// class of the event source.
		return __converter(applicationContext, configClass).get(entityManager, event);
	}
	public void write(final ApplicationContext applicationContext, final EntityManager entityManager
		, final BaseEvent event) throws Exception {
		Object configObject = event.getSource();
		if(null == configObject) {//未分类
			return;
		}
		__converter(applicationContext, configObject.getClass()).set(entityManager, event);
	}
}
