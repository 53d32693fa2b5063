/*
 * Deletes an entity outright by removing it through the EntityManager; the event is not used.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.Persistable;

import javax.persistence.EntityManager;

public class DeleteStandardHandler implements DeleteHandler{

	@Override
	public void handler(EntityManager entityManager, OperateEvent event, Persistable entity) {
		entityManager.remove(entity);
	}

}
