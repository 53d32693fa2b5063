/*
 * Routes numbered operations (delete, status change, moves) for one entity type through a fixed
 * table of handlers indexed by operand. The table starts filled with OperateHandler.NULL and is
 * filled during initialization: the parent's internalInit calls the init hooks that assign
 * deleteHandler, and this class then fills the delete and status slots. Both operate methods load
 * each entity by decrypted id, run the visible-scope check, and pass it to the handler for that
 * operand inside a transaction.
 */
package cn.bralevia.kernel.support.services;

import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.services.handler.DeleteDeletableHander;
import cn.bralevia.kernel.support.services.handler.DeleteHandler;
import cn.bralevia.kernel.support.services.handler.DeleteRecyclableHandler;
import cn.bralevia.kernel.support.services.handler.DeleteStandardHandler;
import cn.bralevia.kernel.support.services.handler.MultiOperateHandlerExecuter;
import cn.bralevia.kernel.support.services.handler.OperateDeleteHandler;
import cn.bralevia.kernel.support.services.handler.OperateHandler;
import cn.bralevia.kernel.support.services.handler.OperateMoveDownHandler;
import cn.bralevia.kernel.support.services.handler.OperateMoveUpHandler;
import cn.bralevia.kernel.support.services.handler.OperateStatusHandler;

import org.springframework.transaction.annotation.Transactional;

/**
 * 操作服务，提供了默认的删除、状态处理
 *
 * 操作服务通常提供了各类型实体所限制的一些通用操作。
 * 例如：删除、启用等操作
 * <p>
 * 默认的，当子类继承自StatusAble时，将会判定启用状态并将使能state操作（默认静止）
 *
 */
public abstract class AbstractOperateService<E extends Persistable> extends AbstractSearchService<E>
	implements SearchService<E>, OperateService{

	/**
	 * Nine slots indexed directly by the operand: slot 2 delete, 3 and 4 status, 5 and 6 moves,
	 * and 7 and 8 only in tree services. An operand outside 0 to 8 throws
	 * ArrayIndexOutOfBoundsException, and an unfilled slot keeps the NULL handler.
	 */
	protected final OperateHandler[] handlers = new OperateHandler[]{
		OperateHandler.NULL, OperateHandler.NULL, OperateHandler.NULL,
		OperateHandler.NULL, OperateHandler.NULL, OperateHandler.NULL,
		OperateHandler.NULL, OperateHandler.NULL, OperateHandler.NULL};
	protected DeleteHandler deleteHandler;

	@Override
	protected void initDeletable(EntityDescriptor entityDescriptor, Class<E> entityClass) {
		super.initDeletable(entityDescriptor, entityClass);
		// Descriptor flag 16 selects the recyclable delete handler; otherwise the deletable one is
		// used.
		if(entityDescriptor.is(16)){
			this.deleteHandler = new DeleteRecyclableHandler();
		}else{
			this.deleteHandler = new DeleteDeletableHander();
		}
	}

	@Override
	protected void initUndeletable(EntityDescriptor entityDescriptor, Class<E> entityClass) {
		super.initUndeletable(entityDescriptor, entityClass);
		this.deleteHandler = new DeleteStandardHandler();
	}

	@Override
	protected void internalInit(EntityDescriptor entityDescriptor, Class<E> entityClass) {
		super.internalInit(entityDescriptor, entityClass);
		// Flag 32, the same flag that sets statusable in the parent, gives operand 3 a status
		// handler built with -1 and operand 4 one built with 1.
		if(entityDescriptor.is(32)){
			handlers[3] = new OperateStatusHandler(-1);
			handlers[4] = new OperateStatusHandler(1);
		}
		// This must run after super.internalInit, because the init hooks it triggers are what
		// assign deleteHandler.
		handlers[2] = new OperateDeleteHandler(this.deleteHandler);
	}

	@Override
	final protected void initMovable(EntityDescriptor entityDescriptor, Class<E> entityClass) {
		super.initMovable(entityDescriptor, entityClass);
		initMovableHandler(entityDescriptor, entityClass);
	}

	protected void initMovableHandler(EntityDescriptor entityDescriptor, Class<E> entityClass){
		String name = entityDescriptor.getName();
		handlers[5] = new OperateMoveUpHandler(name);
		handlers[6] = new OperateMoveDownHandler(name);
	}

	@Override
	@Transactional
	final public Object operate(int operand, OperateEvent event, Long id) {
		E entity = __get(event.decryptId(id));
		this.scopeFilter.check(event, entity);
		return _operate(operand, event, entity);
	}

	/**
	 * Subclasses can override this to intercept single-entity operations after the scope check has
	 * run.
	 */
	protected Object _operate(int operand, OperateEvent event, E entity){
		return handlers[operand].handler(entityManager, event, entity);
	}

	@Override
	@Transactional
	final public Object operate(int operand, OperateEvent event, Long... ids) {
		// For batches the handler returns an executer. Every id is loaded and scope-checked and
		// added to it, and the executer then runs once for the whole batch. The result is always
		// null.
		MultiOperateHandlerExecuter executer = handlers[operand].handler(entityManager, event);
		E entity;
		for(int i = 0;i < ids.length; i++){
			entity = __get(event.decryptId(ids[i]));
			this.scopeFilter.check(event, entity);
			executer.addParameter(entity);
		}
		executer.execute();
		return null;
	}
}
