/*
 * Moves a tree node up one level, making it the sibling right after its former parent. Ordinals
 * after that parent are shifted by a bulk JPQL update, picked by root or child level; then the
 * node's parent, full name, xpath and ordinal are rewritten, and both parents' sizes are adjusted.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.EntityMovable;
import cn.bralevia.kernel.support.entities.EntityTree;

import javax.persistence.EntityManager;

public class OperateTreeOutHandler<E extends EntityTree<E>> extends AbstractTreeMovableHandler<E> {

	private final String moveDownChild;

	private final String moveDownRoot;

	public OperateTreeOutHandler(Class<E> entityClass) {
		super(entityClass);
		moveDownChild = "update " + entityClass.getName() + " set ordinal=ordinal+1 where ordinal>? and parent.id=?";
		moveDownRoot = "update " + entityClass.getName() + " set ordinal=ordinal+1 where ordinal>? and parent is null";
	}
	

	@Override
	public MultiOperateHandlerExecuter handler(EntityManager entityManager, OperateEvent event) {	
		throw new RuntimeException("没有这种操作！");
	}

	
	@Override
	protected Object move(E node,EntityManager entityManager,E oldParent) {
		// Example: if the old parent is at ordinal 3, siblings at 4 and 5 shift to 5 and 6, and
		// the node takes 4.
		int ordinal = ((EntityMovable) oldParent).getOrdinal();
		E newParent = oldParent.getParent();
		if(null == newParent){
			entityManager.createQuery(moveDownRoot)
				.setParameter(1,  ordinal)
				.executeUpdate();
		}else{
			entityManager.createQuery(moveDownChild)
				.setParameter(1,  ordinal)
				.setParameter(2,  newParent.getId())
				.executeUpdate();
		}
		// Bulk updates bypass the persistence context, so clearing drops stale managed copies, and
		// every later write goes through merge.
		entityManager.clear();
		((EntityMovable) node).setOrdinal(ordinal + 1);
		if(null == newParent){
			node.setParent(null);
			node.setFullName(node.getName());
			node.setXpath(node.getId() +"/");
		}else{
			node.setParent(newParent);
			node.setFullName(newParent.getFullName() + node.getName());
			node.setXpath(newParent.getXpath() + node.getId() +'/');
			newParent.setSize(newParent.getSize() + 1);
			entityManager.merge(newParent);
		}
		entityManager.merge(node);
		updateChildren(entityManager, node);
		oldParent.setSize(oldParent.getSize() - 1);
		entityManager.merge(oldParent);
		return null;
	}


}
