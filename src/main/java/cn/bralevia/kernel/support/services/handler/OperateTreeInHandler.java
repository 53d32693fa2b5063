/*
 * Moves a tree node one level in, making it the last child of the sibling just before it in
 * ordinal order. The entry points find that previous sibling among the roots or among the old
 * parent's children. The shared move(node, newParent, entityManager) re-links the node, gives it
 * the next child ordinal, rewrites its fullName and xpath, and increments the new parent's size. A
 * parent the node leaves has its size decreased.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.support.entities.EntityMovable;
import cn.bralevia.kernel.support.entities.EntityTree;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

public class OperateTreeInHandler<E extends EntityTree<E>> extends AbstractTreeMovableHandler<E>{
	
	private final String maxChildrenOrdinal;
	private final String preRootOrdinal;
	private final String preChildrenOrdinal;
	
	public OperateTreeInHandler(final Class<E> entityClass) {
		super(entityClass);
		String entityName = entityClass.getName();
		this.maxChildrenOrdinal = "select x.ordinal from " + entityName + " x where x.parent.id=? order by x.ordinal desc";
		this.preRootOrdinal = "select x from " + entityName + " x where x.parent is null and x.ordinal<? order by x.ordinal desc";
		this.preChildrenOrdinal = "select x from " + entityName + " x where x.parent.id=? and x.ordinal<? order by x.ordinal desc";
	}
	
	@Override
	protected Object move(E source, EntityManager entityManager) {
		// With no earlier sibling, such as the first root, nothing changes; both entry points
		// return null in every case.
		E newParent = get(entityManager.createQuery(preRootOrdinal, entityClass)
			.setParameter(1, ((EntityMovable)source).getOrdinal())
		);
		if(null!=newParent){
			move(source, newParent, entityManager);
		}
		return null;
	}
	
	@Override
	protected Object move(E source, EntityManager entityManager, E oldParent) {
		E newParent = get(entityManager.createQuery(preChildrenOrdinal, entityClass)
			.setParameter(1, oldParent.getId())
			.setParameter(2, ((EntityMovable)source).getOrdinal())
		);
		if(null!=newParent){
			move(source, newParent, entityManager);
			oldParent.setSize(oldParent.getSize() - 1);
			entityManager.merge(oldParent);
		}
		return null;
	}

	private Integer getOrdinal(TypedQuery<Integer> tqSelect){
		List<Integer> list = tqSelect.setMaxResults(1).getResultList();
		if(list.size()==1){
			return list.get(0);
		}
		return null;
	}
	
	@Override
	protected void move(E source, E target, EntityManager entityManager, E oldSourceParent) {
		// A target that is already the node's parent is skipped, leaving the ordinal and sizes
		// untouched.
		if(!oldSourceParent.getId().equals(target.getId())){//目标节点不是原节点的父节点
			move(source, target, entityManager);
			oldSourceParent.setSize(oldSourceParent.getSize() - 1);
			entityManager.merge(oldSourceParent);
		}
	}

	@Override
	protected void move(E node, E newParent, EntityManager entityManager) {
		newParent.setSize(newParent.getSize() + 1);
		entityManager.merge(newParent);
		// The highest child ordinal is read before the node is attached. For example, children 1
		// to 3 give the node 4, and no children give 1.
		Integer max = getOrdinal(entityManager.createQuery(maxChildrenOrdinal, Integer.class)
			.setParameter(1, newParent.getId())
		);
		if(null==max){
			((EntityMovable)node).setOrdinal(1);
		}else{
			((EntityMovable)node).setOrdinal(max + 1);
		}
		node.setParent(newParent);
        node.setFullName(newParent.getFullName() + node.getName());
        node.setXpath(newParent.getXpath() + node.getId() + '/');
        entityManager.merge(node);
        // updateChildren runs after the node's own fullName and xpath are set, so the call sees
        // the new values.
        updateChildren(entityManager, node);
	}
}
