/*
 * Before a recyclable entity is deleted, records a recycle entry with its id, class name and name,
 * plus the event's time, user id, user name and owner. It then hands the entity to the inherited
 * delete handling.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.entities.plugins.RecycleEntity;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.EntityRecyclable;
import cn.bralevia.kernel.support.entities.Persistable;

import javax.persistence.EntityManager;

public class DeleteRecyclableHandler extends DeleteDeletableHander{

	@Override
	public void handler(
		EntityManager entityManager,
		OperateEvent event,
		Persistable entity
	) {
		EntityRecyclable er = (EntityRecyclable)entity;
		RecycleEntity recycle = new RecycleEntity();
		recycle.setEntityId(er.getId());
		recycle.setEntityName(er.getClass().getName());
		recycle.setName(er.getName());
		recycle.setCreateAt(event.now());
		recycle.setCreatorId(event.getId());
		recycle.setCreatorName(event.getUsername());
		recycle.setOwnerId(event.getOwnerId());
		// The recycle entry is persisted before the superclass handler runs.
		entityManager.persist(recycle);
		super.handler(entityManager, event, entity);
	}

}
