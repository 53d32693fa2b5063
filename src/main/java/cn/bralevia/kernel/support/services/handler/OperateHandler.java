/*
 * Describes an operation on entities, run either on one entity, returning a result object, or in
 * batch through an executer.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.Persistable;

import javax.persistence.EntityManager;

public interface OperateHandler {
	
	/**
	 * NULL makes no change: the single form returns the entity's id, and the batch executer
	 * ignores every entity.
	 */
	public static final OperateHandler NULL = new OperateHandler() {

		@Override
		public Object handler(EntityManager entityManager, OperateEvent event, Persistable entity) {
			return entity.getId();
		}

		@Override
		public MultiOperateHandlerExecuter handler(EntityManager entityManager, OperateEvent event) {
			return new MultiOperateHandlerExecuter() {
				
				@Override
				public MultiOperateHandlerExecuter addParameter(Persistable source) {
					return this;
				}
				
				@Override
				public void execute() {
				}
			};
		}
	};

	public Object handler(EntityManager entityManager, OperateEvent event, Persistable source);
	
	public MultiOperateHandlerExecuter handler(EntityManager entityManager, OperateEvent event);
}
