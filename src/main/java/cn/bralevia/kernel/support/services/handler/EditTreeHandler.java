/*
 * Maintains a stored path for tree entities. xpath is the chain of ids from the root, each
 * followed by '/'; fullName joins names along that chain; size counts a node's children. On
 * update, the old parent id is recovered from the stored xpath, and parent sizes are adjusted only
 * when the parent changed. The whole subtree is then rewritten through updateChildren. Subclasses
 * extend the protected insertTree and updateTree hooks.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.EntityTree;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.util.StringHelper;

import java.util.List;

import javax.persistence.EntityManager;

public class EditTreeHandler<E extends EntityTree<E>> implements EditHandler {

	
	private final String selectChildren;
	private final Class<E> entityClass;
	
	public EditTreeHandler(Class<E> entityClass) {
		this.entityClass = entityClass;
		this.selectChildren = "select x from " + entityClass.getName() + " x where x.parent.id=?";
	}

	@Override
	public final boolean insertHandler(final EntityManager entityManager, final OperateEvent event, final Persistable entity) {
		@SuppressWarnings("unchecked")
		E node = (E)entity;
		E parent = node.getParent();
		if(null != parent){
			insertTree(entityManager, node, parent);
			entityManager.persist(node);
			// The node is persisted before its xpath is built, so that its id is available. For
			// example, parent xpath "3/7/" and node id 12 give "3/7/12/", and the parent's size
			// grows by one.
			node.setXpath(parent.getXpath() + node.getId() + "/");
			parent.setSize(parent.getSize() + 1);
			entityManager.merge(parent);
		}else{
			insertTree(entityManager, node);
			entityManager.persist(node);
			node.setXpath(node.getId() + "/");
		}
		entityManager.merge(node);
		return true;
	}

	
	protected void insertTree(EntityManager entityManager, E node, E parent){
		node.setFullName(parent.getFullName() + node.getName());
	}
	
	protected void insertTree(EntityManager entityManager, E node){
		node.setFullName(node.getName());
	}
	
	@Override
	public final boolean updateHandler(EntityManager entityManager, OperateEvent event, Persistable entity) {

		@SuppressWarnings("unchecked")
		E node = (E)entity;

		E parent = node.getParent();
		String oldXpath = node.getXpath();
		// An empty stored xpath is treated as a first placement: the path and names come from the
		// current parent, whose size is incremented.
		if(StringHelper.isEmpty(oldXpath)){
			if(null == parent){
				updateTree(entityManager, node);
			}else{
				updateTree(entityManager, node, parent);
			}
			updateChildren(entityManager, node);
		}else{
			// Example: the stored xpath "3/7/12/" for node 12 gives an endPoint of 3, and the
			// backward scan stops after the '/' at index 1, so "7" is the old parent id. A root's
			// xpath, such as "12/", is not longer than "/12/" and skips this branch.
			String last = "/" + node.getId() + "/";
			if(oldXpath.length()>last.length()){
				//locate old parent.
				char[] chs = oldXpath.toCharArray();
				int endPoint = chs.length - last.length();
				int staPoint = endPoint - 1;
				for(; staPoint > 0; staPoint--){
					if(chs[staPoint]=='/'){
						staPoint++;
						break;
					}
				}
				Long oldParentId = Long.parseLong(new String(chs, staPoint, endPoint - staPoint));
				// Only a change of parent recomputes xpath and sizes; an unchanged parent keeps
				// them and renews fullName down the subtree, as the name may have changed.
				if(null == parent){
					updateOldParent(entityManager, oldParentId);
					updateTree(entityManager, node);
					updateChildren(entityManager, node);
				}else if(!oldParentId.equals(parent.getId())){
					updateOldParent(entityManager, oldParentId);
					updateTree(entityManager, node, parent);
					updateChildren(entityManager, node);
				}else{
					node.setFullName(parent.getFullName() + node.getName());
					updateChildren(entityManager, node);
				}
			}else if(null != parent){
				updateTree(entityManager, node, parent);
				updateChildren(entityManager, node);
			}else{
				node.setFullName(node.getName());
				updateChildren(entityManager, node);
			}
		}
		entityManager.merge(node);
		return true;
	}
	
	
	/**
	 * Recomputes the fullName and xpath of every descendant, depth first, from the node's current
	 * values, so it must run after the node itself is updated. It also resets the node's size to
	 * the number of children found.
	 */
	private void updateChildren(EntityManager entityManager, E node) {
		int size = 0;
		List<E> items = entityManager.createQuery(selectChildren, entityClass)
				.setParameter(1, node.getId())
				.getResultList();
		for(E et : items){
			et.setFullName(node.getFullName() + et.getName());
			et.setXpath(node.getXpath() + et.getId() + '/');
			updateChildren(entityManager, et);
			entityManager.merge(et);
			size += 1;
		}
		node.setSize(size);
	}

	protected void updateTree(EntityManager entityManager, E node, E parent){
		parent.setSize(parent.getSize() + 1);
		entityManager.merge(parent);
		node.setXpath(xpath(parent, node));
		node.setFullName(parent.getFullName() + node.getName());
	}
	
	protected void updateTree(EntityManager entityManager, E node){
		node.setXpath(node.getId() + "/");
		node.setFullName(node.getName());
	}
	
	private void updateOldParent(EntityManager entityManager, Long oldParentId) {
		E oldParent = entityManager.find(entityClass, oldParentId);
		oldParent.setSize(oldParent.getSize() - 1);
		entityManager.merge(oldParent);
	}
	
	/**
	 * Rejects a parent inside the node's own subtree. Node "3/7/" placed under "3/7/9/" yields
	 * "3/7/9/7/", which starts with the old path, so the call throws.
	 */
	private String xpath(E parent, E node){
		String xpath = parent.getXpath() + node.getId() + "/";
		if(null != node.getXpath() && xpath.startsWith(node.getXpath())){
			throw new RuntimeException("树节点死循环！！");
		}
		return xpath;
	}
}
