/*
 * Routes moves of tree entities to overridable move hooks, picking the root variant or the child
 * variant by whether the source has a parent. The default hooks do nothing and return null. The
 * two-entity executer takes the source and then the target, refuses to move a node under itself,
 * and subclasses call updateChildren to rewrite full names and paths in a moved subtree.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.EntityTree;
import cn.bralevia.kernel.support.entities.Persistable;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

public abstract class AbstractTreeMovableHandler<E extends EntityTree<E>>
		implements OperateHandler {
	
	protected final Class<E> entityClass;
	
	private final String selectChildren;
	
	protected AbstractTreeMovableHandler(Class<E> entityClass) {
		this.entityClass = entityClass;
		// The single positional parameter is the parent id that updateChildren binds.
		selectChildren = "select x from " + entityClass.getName() + " x where x.parent.id=?";
	}

	@Override
	public Object handler(EntityManager entityManager, OperateEvent event,
			Persistable entity) {
		E source = entityClass.cast(entity);
		E oldParent = source.getParent();
		if (null == oldParent) {
			return move(source, entityManager);
		}
		return move(source, entityManager, oldParent);
	}

	protected Object move(E source, EntityManager entityManager) {
		return null;
	}

	protected Object move(E source, EntityManager entityManager,
			E oldParent) {
		return null;
	}

	@Override
	public MultiOperateHandlerExecuter handler(
			EntityManager entityManager, OperateEvent event) {
		return new MultiOperateHandlerExecuter() {
			E source;
			E target;

			@Override
			public MultiOperateHandlerExecuter addParameter(Persistable entity) {
				if (null == source) {
					source = entityClass.cast(entity);
				} else if (null == target) {
					target = entityClass.cast(entity);
				} else {
					throw new RuntimeException("参数不正确！");
				}
				return this;
			}

			@Override
			public void execute() {
				// A node's path is a prefix of its descendants' paths. For example, a target path
				// "3/7/9/" starting with the source path "3/7/" means the target is the source
				// itself or inside its subtree.
				if (target.getXpath().startsWith(source.getXpath())) {
					throw new RuntimeException("不允许把父节点移动到其子节点！");
				}
				E oldParent = source.getParent();
				if (null == oldParent) {
					move(source, target, entityManager);
				} else {
					move(source, target, entityManager, oldParent);
				}
			}
		};
	}

	protected void move(E source, E target, EntityManager entityManager) {

	}

	protected void move(E source, E target, EntityManager entityManager,
			E oldSourceParent) {

	}

	/**
	 * Walks depth-first through the stored children. Each child's full name becomes the parent's
	 * full name plus its own name, and its path becomes the parent's path plus its id and "/", so
	 * parent "3/" with child 7 gives "3/7/". The node itself must already hold its new values.
	 */
	protected void updateChildren(EntityManager entityManager, E node) {
		for(E et: entityManager.createQuery(selectChildren, entityClass)
				.setParameter(1, node.getId()).getResultList()) {
			et.setFullName(node.getFullName() + et.getName());
			et.setXpath(node.getXpath() + et.getId() + '/');
			entityManager.merge(et);
			updateChildren(entityManager, et);
		}
	}
	
	/**
	 * Returns the first row, or null when no row matches.
	 */
	protected E get(TypedQuery<E> tqSelect) {
		List<E> list = tqSelect.setMaxResults(1).getResultList();
		if(list.size() == 1) {
			return list.get(0);
		}
		return null;
	}
}
