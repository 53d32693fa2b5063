/*
 * Adapts a DeleteHandler to the operate interface and returns a message containing the deleted
 * entity's id.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.Persistable;

import javax.persistence.EntityManager;

public class OperateDeleteHandler implements OperateHandler {

	private final DeleteHandler deleteHandler;

	public OperateDeleteHandler(DeleteHandler deleteHandler) {
		this.deleteHandler = deleteHandler;
	}
	
	@Override
	public Object handler(EntityManager entityManager, OperateEvent event, Persistable entity) {
		deleteHandler.handler(entityManager, event, entity);
		return "删除实体:" + entity.getId();
	}

	@Override
	public MultiOperateHandlerExecuter handler(EntityManager entityManager, OperateEvent event) {
		// In batch mode each entity is deleted as soon as addParameter receives it, so execute has
		// nothing left to do and no message is produced.
		return new MultiOperateHandlerExecuter() {
			
			@Override
			public MultiOperateHandlerExecuter addParameter(Persistable entity) {
				deleteHandler.handler(entityManager, event, entity);
				return this;
			}
			
			@Override
			public void execute() {
			}
		};
	}

}
