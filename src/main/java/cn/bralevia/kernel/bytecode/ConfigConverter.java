/*
 * Base config converter whose get and set throw unless a subclass overrides them; its helpers
 * store values through a ConfigHandler.
 */
package cn.bralevia.kernel.bytecode;

import cn.bralevia.entities.plugins.ConfigEntity;
import cn.bralevia.kernel.events.BaseEvent;
import cn.bralevia.kernel.exceptions.UniqueCheckException;

import java.util.List;

import javax.persistence.EntityManager;

/**
 * 模拟配置转换器；
 * 配置转换器的作用是把domain对象的注解变成实际列读取或写入；
 *
 *
 */
public class ConfigConverter {
	protected String configDomain;

	public Object get(EntityManager manager, BaseEvent event){
		throw new RuntimeException("不支持对数据库实体的读取操作！");
	}

	public void set(EntityManager manager, BaseEvent event) {
		throw new RuntimeException("不支持对数据库实体的更新操作！");
	}


	public String getDomain(){
		return configDomain;
	}

	/**
	 * Throws UniqueCheckException with value when another scope already stores this key and value.
	 */
	protected void uniqueCheck(ConfigHandler event, String key, String value, String message){
		if(event.exist(key,value))
			throw new UniqueCheckException(message, value);
	}

	/**
	 * Takes the first leftover row out of item and merges into it; a new row is persisted only
	 * once item is empty.
	 */
	protected void save(ConfigHandler event, List<ConfigEntity> item, String key, String value) {
		if(item.isEmpty()){
			event.persist(key, value);
		}else{
			event.merge(item.remove(0), key, value);
		}
	}

	/**
	 * Deletes every row still in item, which after the save calls is the rows no key reused.
	 */
	protected void remove(EntityManager manager, List<ConfigEntity> item) {
		for(ConfigEntity it : item){
			manager.remove(it);
		}
	}
}
