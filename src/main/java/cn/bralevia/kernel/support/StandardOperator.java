/*
 * Extends StandardSearcher with a per-instance cache of EntityWriter objects keyed by class.
 * Writers are built through BytecodeFactory from the inherited application context and entity
 * descriptor.
 */
package cn.bralevia.kernel.support;

import cn.bralevia.kernel.bytecode.BytecodeFactory;
import cn.bralevia.kernel.bytecode.EntityWriter;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.searcher.StandardSearcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.ApplicationContext;

public class StandardOperator extends StandardSearcher {

	/**
	 * Holds the writer built for each requested class so later calls can reuse it.
	 */
	private final Map<Class<?>, EntityWriter> valueWriters = new ConcurrentHashMap<>(4, 0.75f, 2);

	public StandardOperator(Class<? extends Persistable> entityClass, ApplicationContext applicationContext) {
		super(entityClass, applicationContext);
	}

	/**
	 * 根据类型获取EntityWriter，并按类型缓存
	 * 
	 * @param cls
	 */
	public EntityWriter getEntityWriter(Class<?> cls) throws Throwable {
		EntityWriter sc = valueWriters.get(cls);
		if (null == sc) {
			// Built only on a cache miss; if the factory throws, the Throwable propagates and
			// nothing is cached.
			sc = BytecodeFactory.writer(applicationContext, cls, entityDescriptor);
			valueWriters.put(cls, sc);
		}
		return sc;
	}
}
