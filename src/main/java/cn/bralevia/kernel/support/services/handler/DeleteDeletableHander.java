/*
 * Performs a soft delete: it marks the entity as deleted and merges it, so the row stays stored
 * with its flag set.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.EntityDeletable;
import cn.bralevia.kernel.support.entities.Persistable;

import javax.persistence.EntityManager;

public class DeleteDeletableHander implements DeleteHandler {

	@Override
	public void handler(EntityManager entityManager, OperateEvent event,
			Persistable entity) {
		((EntityDeletable)entity).setDeleted(true);
		entityManager.merge(entity);
	}

}
