/*
 * Contract for delete-time processing of one entity, given the entity manager and the triggering
 * operation event.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.Persistable;

import javax.persistence.EntityManager;

public interface DeleteHandler {
	void handler(EntityManager entityManager, OperateEvent event, Persistable entity);
}
