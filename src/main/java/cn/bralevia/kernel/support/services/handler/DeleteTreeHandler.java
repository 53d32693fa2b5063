/*
 * Deletes a tree entity together with all of its descendants. Children are found by a query on
 * parent id and passed to the node handler, deepest first. The starting entity goes to the parent
 * handler last.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.Persistable;

import java.util.List;

import javax.persistence.EntityManager;

public class DeleteTreeHandler<E extends Persistable> implements DeleteHandler{
	
	private final DeleteHandler parent;
	private final DeleteHandler nodeHandler;
	
	private final String loadChildren;
	private final Class<E> entityClass;
	
	public DeleteTreeHandler(DeleteHandler deleteParent, DeleteHandler deleteChildren, Class<E> entityClass) {
		this.parent = deleteParent;
		this.nodeHandler = deleteChildren;
		this.entityClass = entityClass;
		// The query text is built once from the entity class name; its single positional parameter
		// is the parent id.
		this.loadChildren = "select x from " + entityClass.getName() + " x where x.parent.id=?";
	}

	@Override
	public void handler(final EntityManager entityManager, final OperateEvent event, final Persistable entity) {
		visit(entityManager, event, entity);
		parent.handler(entityManager, event, entity);
	}

	private void visit(final EntityManager entityManager, final OperateEvent event, final Persistable nodes) {
		if(null == nodes){
			return;
		}
		List<E> items = entityManager.createQuery(loadChildren, entityClass)
		.setParameter(1, nodes.getId())
		.getResultList();
		// Recursing before each child is handled means grandchildren are handled before their
		// parent: for a chain A, B, C the order is C, then B, then A.
		for(E node : items){
			visit(entityManager, event, node);
			nodeHandler.handler(entityManager, event, node);
		}
	}

}
