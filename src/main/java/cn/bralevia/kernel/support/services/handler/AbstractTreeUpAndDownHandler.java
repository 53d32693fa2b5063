/*
 * Implements the tree move hooks by positioning nodes among their siblings by ordinal. The
 * single-entity moves swap the source's ordinal with the nearest sibling picked by the nearestNode
 * condition, either under the old parent or among roots. When source and target share a parent,
 * the two-entity moves shift the siblings between their ordinals and put the source at the
 * target's slot. Across parents, they open a slot under the new parent, reattach the source,
 * rewrite its subtree's names and paths, and adjust both parents' sizes.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.support.entities.EntityMovable;
import cn.bralevia.kernel.support.entities.EntityTree;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

public abstract class AbstractTreeUpAndDownHandler<E extends EntityTree<E>>
		extends AbstractTreeMovableHandler<E> {
	private final String nearestNodeRoot;
	private final String nearestNodeChild;
	private final String movedownRoot;
	private final String moveupRoot;
	private final String movedownChild;
	private final String moveupChild;
	private final String movedownAllChild;
	private final String movedownAllRoot;

	
	/**
	 * 
	 * @param entityClass
	 * @param nearestNode 选择最临近节点的排序过滤条件
	 * @param movedown 上移时的排序过滤条件
	 * @param moveup 下移时的排序过滤条件
	 * @param movedownAll 不同层级移时的排序过滤条件
	 */
	protected AbstractTreeUpAndDownHandler(Class<E> entityClass,
			String nearestNode, String movedown, String moveup, String movedownAll) {
		// The fragments follow a parent filter. nearestNode must use the named parameter :ordinal,
		// and movedown and moveup take two positional parameters, which come after the parent id
		// in child queries. movedownAll takes one parameter, the target ordinal.
		super(entityClass);
		String n = entityClass.getName();
		this.nearestNodeRoot = "select x from " + n + " x where x.parent is null and " + nearestNode;
		this.nearestNodeChild = "select x from " + n + " x where x.parent.id=:pid and " + nearestNode;
		this.movedownRoot = "update " + n + " set ordinal=ordinal+1 where parent is null and " + movedown;
		this.moveupRoot = "update " + n + " set ordinal=ordinal-1 where parent is null and " + moveup;
		this.movedownChild = "update " + n + " set ordinal=ordinal+1 where parent.id=? and " + movedown;
		this.moveupChild = "update " + n + " set ordinal=ordinal-1 where parent.id=? and " + moveup;
		this.movedownAllChild = "update " + n + " set ordinal=ordinal+1 where parent.id=? and " + movedownAll;
		this.movedownAllRoot = "update " + n + " set ordinal=ordinal+1 where parent is null and " + movedownAll;
	}
	
	@Override
	protected Object move(E source, EntityManager entityManager,
			E oldParent) {
		move(entityManager, source, entityManager.createQuery(nearestNodeChild, entityClass)
				.setParameter("pid", oldParent.getId()));
		return null;
	}
	
	@Override
	protected Object move(E source, EntityManager entityManager) {
		move(entityManager, source, entityManager.createQuery(nearestNodeRoot, entityClass));
		return null;
	}
	
	/**
	 * Changes are merged only when a neighbour exists; otherwise the source keeps its ordinal.
	 * Example: source 4 with neighbour 3 ends with the source at 3 and the neighbour at 4.
	 */
	private void move(EntityManager entityManager, E source, TypedQuery<E> tqSelect) {
		EntityMovable sou = (EntityMovable) source;
		int ordinal = sou.getOrdinal();
		E before = get(tqSelect.setParameter("ordinal", ordinal));
		if (null != before) {
			EntityMovable tar = (EntityMovable) before;
			sou.setOrdinal(tar.getOrdinal());
			tar.setOrdinal(ordinal);
			entityManager.merge(sou);
			entityManager.merge(tar);
		}
	}

	
	/**
	 * The source is a root here. If the target is also a root, the siblings between the two
	 * ordinals shift and equal ordinals change nothing. If the target has a parent, a slot opens
	 * under that parent, the source and its subtree get new names and paths, and the parent's size
	 * grows by one.
	 */
	@Override
	protected void move(E source, E target,
			EntityManager entityManager) {
		E newParent = target.getParent();
		EntityMovable emTarget = (EntityMovable)target;
		int targetOrdinal = emTarget.getOrdinal();
		if(null == newParent) {
			EntityMovable emSource = (EntityMovable) source;
			int sourceOrdinal = emSource.getOrdinal();
			// Example: with source 6 and target 2, rows matched by movedown with bounds 2 and 6
			// gain one, and the source becomes 2 by default.
			if (targetOrdinal < sourceOrdinal) {
				entityManager.createQuery(movedownRoot)
						.setParameter(1, targetOrdinal)
						.setParameter(2, sourceOrdinal)
						.executeUpdate();
				// The context is cleared because the bulk update bypassed managed entities; the
				// source is then merged back with its new ordinal.
				entityManager.clear();
				emSource.setOrdinal(this.getOrdinalSourceGreate(targetOrdinal));
				entityManager.merge(emSource);
			} else if (sourceOrdinal < targetOrdinal) {
				entityManager.createQuery(moveupRoot)
						.setParameter(1, sourceOrdinal)
						.setParameter(2, targetOrdinal)
						.executeUpdate();
				entityManager.clear();
				emSource.setOrdinal(this.getOrdinalTargetGreate(targetOrdinal));
				entityManager.merge(emSource);
			}
		}else{
			entityManager.createQuery(movedownAllChild)
				.setParameter(1, newParent.getId())
				.setParameter(2, targetOrdinal).executeUpdate();
			entityManager.clear();
			((EntityMovable)source).setOrdinal(getOrdinalDifferentParent(targetOrdinal));
			source.setParent(newParent);
			source.setFullName(newParent.getFullName() + source.getName());
			source.setXpath(newParent.getXpath() + source.getId() + '/');
			entityManager.merge(source);
			updateChildren(entityManager, source);
			newParent.setSize(newParent.getSize() + 1);
			entityManager.merge(newParent);
		}
	}
	
	protected int getOrdinalSourceGreate(int targetOrdinal) {
		return targetOrdinal;
	}
	
	protected int getOrdinalTargetGreate(int targetOrdinal) {
		return targetOrdinal;
	}
	protected int getOrdinalDifferentParent(int targetOrdinal) {
		return targetOrdinal;
	}
	/**
	 * The source has a parent here, and the target's parent decides the case: no parent, the same
	 * parent, or a different parent.
	 */
	@Override
	protected void move(E source, E target,
			EntityManager entityManager, E oldSourceParent) {
		E newParent = target.getParent();
		EntityMovable emTarget = (EntityMovable)target;
		int targetOrdinal = emTarget.getOrdinal();
		if (null == newParent) {// move to root
			// Opens a slot among roots at the target ordinal. The source then becomes a root whose
			// path is its id followed by "/", and the old parent's size drops by one.
			entityManager.createQuery(movedownAllRoot)
					.setParameter(1, targetOrdinal)
					.executeUpdate();
			entityManager.clear();
			((EntityMovable) source).setOrdinal(getOrdinalDifferentParent(targetOrdinal));
			source.setParent(null);
			source.setFullName(source.getName());
			source.setXpath(source.getId() + "/");
			entityManager.merge(source);
			updateChildren(entityManager, source);
			oldSourceParent.setSize(oldSourceParent.getSize() - 1);
			entityManager.merge(oldSourceParent);
		} else if (newParent.getId().equals(
				oldSourceParent.getId())) {// move to same parent.
			// Uses the same ordering steps as the root case, with the parent id bound as the first
			// positional parameter.
			EntityMovable emSource = (EntityMovable) source;
			int sourceOrdinal = emSource.getOrdinal();
			if (targetOrdinal < sourceOrdinal) {
				entityManager.createQuery(movedownChild)
						.setParameter(1, oldSourceParent.getId())
						.setParameter(2, targetOrdinal)
						.setParameter(3, sourceOrdinal)
						.executeUpdate();
				entityManager.clear();
				emSource.setOrdinal(getOrdinalSourceGreate(targetOrdinal));
				entityManager.merge(emSource);
			}else if(sourceOrdinal < targetOrdinal) {
				entityManager.createQuery(moveupChild)
						.setParameter(1, oldSourceParent.getId())
						.setParameter(2, sourceOrdinal)
						.setParameter(3, targetOrdinal)
						.executeUpdate();
				entityManager.clear();
				emSource.setOrdinal(getOrdinalTargetGreate(targetOrdinal));
				entityManager.merge(emSource);
			}
		} else {
			// The new parent gains a child and the old parent loses one, and both are merged after
			// the clear so their size changes persist.
			entityManager.createQuery(movedownAllChild)
				.setParameter(1, newParent.getId())
				.setParameter(2, targetOrdinal).executeUpdate();
			entityManager.clear();
			((EntityMovable)source).setOrdinal(getOrdinalDifferentParent(targetOrdinal));
			source.setParent(newParent);
			source.setFullName(newParent.getFullName() + source.getName());
			source.setXpath(newParent.getXpath() + source.getId() + '/');
			entityManager.merge(source);
			updateChildren(entityManager, source);
			oldSourceParent.setSize(oldSourceParent.getSize() - 1);
			entityManager.merge(oldSourceParent);
			newParent.setSize(newParent.getSize() + 1);
			entityManager.merge(newParent);
		}
	}
}
