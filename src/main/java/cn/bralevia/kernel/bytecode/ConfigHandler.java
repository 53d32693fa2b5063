/*
 * Reads and writes ConfigEntity rows for one type, owner id and user id through the given
 * EntityManager. The owner and user ids are fixed at construction from the event's visibility
 * scope. Every query and write uses that same triple, so rows stored by persist are the ones
 * loadEntities and loadMap return.
 */
package cn.bralevia.kernel.bytecode;

import cn.bralevia.entities.plugins.ConfigEntity;
import cn.bralevia.kernel.VisibleScope;
import cn.bralevia.kernel.events.BaseEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

public class ConfigHandler {
	
	private static final String qlsetter = "select x from ConfigEntity x where x.type=? and x.oid=? and x.uid=?";
	private static final String qlgetter = "select x.key,x.value from ConfigEntity x where x.type=? and x.oid=? and x.uid=?";
	/**
	 * A row counts when its oid or its uid differs from this handler's.
	 */
	private static final String qlchecker = "select count(x) from ConfigEntity x where x.type=? and x.key=? and x.value=? and (x.oid<>? or x.uid<>?)";

	private final EntityManager manager;
	private final String type;
	private final long owner;
	private final long user;
	
	public ConfigHandler(EntityManager manager, BaseEvent event, String type) {
		this.manager = manager;
		this.type = type;
		VisibleScope vs = event.getScope();
		// GLOBAL sets both ids to 0, DOMAIN keeps the owner id with user 0, and any other scope
		// uses both the owner id and the event id; for example, a DOMAIN event with owner 7 maps
		// to oid 7 and uid 0.
		if(vs == VisibleScope.GLOBAL){
			owner = 0L;
			user = 0L;
		}else{
			owner = event.toOwnerId();
			if(vs == VisibleScope.DOMAIN){
				user = 0L;
			}else{
				user = event.getId();
			}
		}
	}
	
	public boolean exist(String key, String value){
		return manager.createQuery(qlchecker, Long.class).setParameter(1, type).setParameter(2, key).setParameter(3, value).
				setParameter(4, owner).setParameter(5, user).getSingleResult() > 0;
	}

	public List<ConfigEntity> loadEntities() {
		return manager.createQuery(qlsetter,ConfigEntity.class).setParameter(1, type).setParameter(2, owner).setParameter(3, user).getResultList();
	}

	/**
	 * Maps each key to its value; if a key repeats, the value of the last row returned wins.
	 */
	public Map<Object, Object> loadMap(){
		Map<Object,Object> map = new HashMap<>();
		for(Object it : manager.createQuery(qlgetter).setParameter(1, type).setParameter(2, owner).setParameter(3, user).getResultList()){
			Object[] obj = (Object[]) it;
			map.put(obj[0], obj[1]);
		}
		return map;
	}

	public void persist(String key, String value){
		ConfigEntity ce = new ConfigEntity();
		ce.setType(type);
		ce.setOid(owner);
		ce.setUid(user);
		ce.setKey(key);
		ce.setValue(value);
		manager.persist(ce);
	}
	
	/**
	 * Only key and value change; the row keeps its own type, oid and uid.
	 */
	public void merge(ConfigEntity ce, String key, String value) {
		ce.setKey(key);
		ce.setValue(value);
		manager.merge(ce);
	}
}
