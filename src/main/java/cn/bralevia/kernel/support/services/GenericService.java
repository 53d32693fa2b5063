/*
 * Contract for a full entity service: the search and operate contracts plus save, update and
 * delete, each in an event form and a direct form, and flags for status and move support.
 */
package cn.bralevia.kernel.support.services;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.Persistable;

public interface GenericService<E extends Persistable> extends SearchService<E>, OperateService {

    E save(OperateEvent event, E entity);

    E save(E entity);

    E update(OperateEvent event, E entity);

    E update(E entity);

    E save(OperateEvent event);

    E update(OperateEvent event, Long id);

    void delete(OperateEvent event, E entity);

    void delete(E entity);

    boolean isStatusable();

    boolean isMovable();
}
