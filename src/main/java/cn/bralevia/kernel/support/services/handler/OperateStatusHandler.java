/*
 * Sets a status value, fixed at construction, on entities and merges each one, either singly with
 * a message or in batch. Each entity must implement EntityStatus, or the cast throws.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.EntityStatus;
import cn.bralevia.kernel.support.entities.Persistable;

import javax.persistence.EntityManager;

public class OperateStatusHandler implements OperateHandler {

	private final int status;

	public OperateStatusHandler(int status) {
		this.status = status;
	}

	@Override
	public Object handler(EntityManager entityManager, OperateEvent event, Persistable entity) {
		EntityStatus source = (EntityStatus)entity;
		source.setStatus(status);
		entityManager.merge(source);
		return "实体" + source.getId() + "状态值改变为" + status;
	}
	
	@Override
	public MultiOperateHandlerExecuter handler(EntityManager entityManager, OperateEvent event) {
		return new MultiOperateHandlerExecuter() {
			
			// Batch entities are updated and merged immediately in addParameter; execute does
			// nothing and no message is returned.
			@Override
			public MultiOperateHandlerExecuter addParameter(Persistable entity) {
				EntityStatus source = (EntityStatus)entity;
				source.setStatus(status);
				entityManager.merge(source);
				return this;
			}
			
			@Override
			public void execute() {
			}
		};
	}

}
