/*
 * Adds sibling ordering to the tree edit logic, with ordinals counted separately among roots and
 * among each parent's children. On insert, a requested ordinal inside the existing range shifts
 * later siblings up; otherwise the node is appended. On update, whenever an updateTree hook runs,
 * the node is appended after its new siblings. Each override sets the ordinal first and then runs
 * the inherited tree logic.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.support.entities.EntityMovable;
import cn.bralevia.kernel.support.entities.EntityTree;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

public class EditTreeMovableHandler<E extends EntityTree<E>> extends EditTreeHandler<E> {

	private final String entityName;
	private final String updateRootOrdinal;
	private final String updateChildrenOrdinal;
	
	private final String maxRootOrdinal;
	private final String maxChildrenOrdinal;
	
	public EditTreeMovableHandler(final Class<E> entityClass) {
		super(entityClass);
		this.entityName = entityClass.getName();
		this.updateRootOrdinal = "update " + entityName + " set ordinal=ordinal+1 where parent is null and ordinal>=?";
		this.updateChildrenOrdinal = "update " + entityName + " set ordinal=ordinal+1 where parent.id=? and ordinal>=?";
		this.maxRootOrdinal = "select x.ordinal from " + entityName + " x where x.parent is null order by x.ordinal desc";
		this.maxChildrenOrdinal = "select x.ordinal from " + entityName + " x where x.parent.id=? order by x.ordinal desc";
	}
	
	@Override
	protected void insertTree(EntityManager entityManager, E node) {
		// When insertOrdinal reports that the slot is taken, siblings at or above it are shifted
		// before the node is persisted. The context is then cleared, because the bulk update does
		// not touch managed instances.
		if(insertOrdinal(entityManager.createQuery(maxRootOrdinal, Integer.class), (EntityMovable)node)){
			entityManager.createQuery(updateRootOrdinal)
				.setParameter(1, ((EntityMovable)node).getOrdinal())
				.executeUpdate();
			entityManager.clear();
		}
		super.insertTree(entityManager, node);
	}
	
	@Override
	protected void insertTree(EntityManager entityManager, E node, E parent) {
		if(insertOrdinal(entityManager.createQuery(maxChildrenOrdinal, Integer.class).setParameter(1, parent.getId()), (EntityMovable)node)){
			entityManager.createQuery(updateChildrenOrdinal)
				.setParameter(1, parent.getId())
				.setParameter(2, ((EntityMovable)node).getOrdinal())
				.executeUpdate();
			entityManager.clear();
		}
		super.insertTree(entityManager, node, parent);
	}
	
	/**
	 * Returns true only when a shift is needed. Example with a sibling maximum of 4: an ordinal of
	 * 0 or 7 becomes 5 and returns false, while an ordinal of 2 is kept and returns true. With no
	 * siblings, the ordinal becomes 1.
	 */
	private boolean insertOrdinal(TypedQuery<Integer> tqSelect, EntityMovable node){
		Integer max = getMax(tqSelect);
		if(null != max){
			int ordinal = node.getOrdinal();
			if(ordinal==0 || ordinal>max){
				node.setOrdinal(max+1);
				return false;
			}else{
				return true;
			}
		}else{
			node.setOrdinal(1);
			return false;
		}
	}
	
	private Integer getMax(TypedQuery<Integer> tqSelect) {
		List<Integer> list = tqSelect.setMaxResults(1).getResultList();
		if(list.size()==1){
			return list.get(0);
		}
		return null;
	}
	
	@Override
	protected void updateTree(EntityManager entityManager, E node) {
		updateOrdinal(entityManager.createQuery(maxRootOrdinal, Integer.class), node);
		super.updateTree(entityManager, node);
	}
		
	@Override
	protected void updateTree(EntityManager entityManager, E node, E parent) {
		updateOrdinal(entityManager.createQuery(maxChildrenOrdinal, Integer.class).setParameter(1, parent.getId()), node);
		super.updateTree(entityManager, node, parent);
	}
		
	/**
	 * Ignores the current ordinal: with a sibling maximum of 4 the node gets 5, and with no
	 * siblings it gets 1.
	 */
	private void updateOrdinal(TypedQuery<Integer> tqSelect, E node) {
		EntityMovable etm = (EntityMovable)node;
		Integer max = getMax(tqSelect);
		if(null == max){
			etm.setOrdinal(1);
		}else{
			etm.setOrdinal(max+1);
		}
	}
}
