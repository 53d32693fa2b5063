/*
 * Adds writes to the operate service: save, update and delete, either directly through the
 * EntityManager or through an event path. Event paths turn the event's source object into an
 * entity with an EntityWriter from the StandardOperator that build installs as the searcher. They
 * then pass it to the edit handler chosen at init and throw a RuntimeException when that handler
 * returns false. Updates and deletes run the visible-scope check first; inserts do not.
 */
package cn.bralevia.kernel.support.services;

import cn.bralevia.kernel.bytecode.EntityWriter;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.StandardOperator;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.searcher.StandardSearcher;
import cn.bralevia.kernel.support.services.handler.EditHandler;
import cn.bralevia.kernel.support.services.handler.EditMovableHandler;

import org.springframework.transaction.annotation.Transactional;

/**
 * 通用实体服务，可找到具体实例并进行相应的操作。
 * 通用实体服务用编辑页面的默认操作，更新信息等等。
 *
 */
public abstract class AbstractService<E extends Persistable> extends AbstractOperateService<E>
	implements GenericService<E> {

	protected EditHandler editHandler;
    protected StandardOperator operator;

	@Override
	protected StandardSearcher build(Class<E> entityClass) {
		// Assigns operator as a side effect so that onConvert can use it; the same object serves
		// as the searcher.
		return operator = new StandardOperator(entityClass, applicationContext);
	}

	@Override
	protected void initMovableHandler(EntityDescriptor entityDescriptor, Class<E> entityClass) {
		// Movable types edit through a handler bound to the entity name; the parent then fills
		// move slots 5 and 6.
		this.editHandler = new EditMovableHandler<>(entityDescriptor.getName());
		super.initMovableHandler(entityDescriptor, entityClass);
	}

	@Override
	final protected void initUnmovable(EntityDescriptor entityDescriptor, Class<E> entityClass){
		super.initUnmovable(entityDescriptor, entityClass);
		initUnmovableHandler(entityDescriptor, entityClass);
	}

	protected void initUnmovableHandler(EntityDescriptor entityDescriptor, Class<E> entityClass){
		// Types without the movable flag share the standard edit handler.
		this.editHandler = EditHandler.standard;
	}

	@Override
	@Transactional
	final public E update(OperateEvent event, E entity) {
		return __update(event, entity);
	}

	@Override
	@Transactional
	final public E save(OperateEvent event, E entity) {
		return __save(event, entity);
	}

	@Override
	@Transactional
	public E save(E entity) {
		entityManager.persist(entity);
		return entity;
	}

	@Override
	@Transactional
	public E update(E entity) {
		// merge returns the managed copy, which may not be the object passed in.
		return entityManager.merge(entity);
	}

	@Override
	@Transactional
	public void delete(E entity) {
		// remove needs a managed instance, so a detached entity is merged first.
		entityManager.remove(entityManager.contains(entity) ? entity : entityManager.merge(entity));
	}

	protected E __update(OperateEvent event, E entity){
		this.scopeFilter.check(event, entity);
		if (onUpdate(event, entity)) {
			return entity;
		} else {
			// A false from the edit handler becomes an unchecked exception, which also makes the
			// surrounding transaction roll back.
			throw new RuntimeException("更新实体失败！" + entity);
		}
	}

	protected boolean onUpdate(OperateEvent event, E entity){
		return editHandler.updateHandler(entityManager, event, entity);
	}

	protected E __save(OperateEvent event, E entity){
		if (onSave(event, entity)) {
			return entity;
		} else {
			throw new RuntimeException("添加实体失败！" + entity);
		}
	}

	protected boolean onSave(OperateEvent event, E entity){
		return editHandler.insertHandler(entityManager, event, entity);
	}

    @SuppressWarnings("unchecked")
    protected E onConvert(OperateEvent event) throws Throwable {
        Object data = event.getSource();
        // The writer is chosen by the runtime class of the event's source; writeInsert builds a
        // new entity from that source.
        EntityWriter setter = operator.getEntityWriter(data.getClass());
        return (E) setter.writeInsert(data, event, entityManager);
    }

    @SuppressWarnings("unchecked")
    protected E onConvert(OperateEvent event, Long id) throws Throwable {
        Object data = event.getSource();
        EntityWriter setter = operator.getEntityWriter(data.getClass());
        return (E) setter.writeUpdate(data, event, entityManager, id);
    }

	@Override
	@Transactional
	final public E save(OperateEvent event) {
        try {
           return __save(event, onConvert(event));
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
	}

	@Override
	@Transactional
	final public E update(OperateEvent event, Long id) {
        try {
            // The id is decrypted before the writer loads and updates the stored entity.
            return __update(event, onConvert(event, event.decryptId(id)));
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
	}

	@Override
	@Transactional
	final public void delete(OperateEvent event, E entity) {
		__delete(event, entity);
	}

	protected void __delete(OperateEvent event, E entity){
		this.scopeFilter.check(event, entity);
		onDelete(event, entity);
	}

	protected void onDelete(OperateEvent event, E entity){
		deleteHandler.handler(entityManager, event, entity);
	}
}
