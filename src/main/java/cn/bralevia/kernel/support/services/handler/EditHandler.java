/*
 * Defines the insert and update steps that store an entity. The standard implementation persists
 * new entities and merges changed ones.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.Persistable;

import javax.persistence.EntityManager;

public interface EditHandler {

	/**
	 * Both methods of the standard handler return true unconditionally and use neither the event
	 * nor any other state.
	 */
	public static EditHandler standard = new EditHandler() {
		@Override
		public boolean insertHandler(EntityManager entityManager, OperateEvent event, Persistable entity) {
			entityManager.persist(entity);
			return true;
		}
		
		@Override
		public boolean updateHandler(EntityManager entityManager, OperateEvent event, Persistable entity) {
			entityManager.merge(entity);
			return true;
		}
	};

	public boolean insertHandler(EntityManager entityManager, OperateEvent event, Persistable entity);
	
	public boolean updateHandler(EntityManager entityManager, OperateEvent event, Persistable entity);

}
