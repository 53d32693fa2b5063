/*
 * Builds JPQL-style query fragments for one entity class from its descriptor: a from clause with
 * the alias x, a where clause and an optional ordinal order. The constructor fixes these fragments
 * once. The string helpers then reuse them, and initFinder copies them into the StandardFinder
 * buffers.
 */
package cn.bralevia.kernel.support.searcher;

import cn.bralevia.kernel.descriptors.DescriptorFactory;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.support.ProxyEntityManager;
import cn.bralevia.kernel.support.entities.Persistable;

/**
 * 提供查找用的父类。
 * 
 *
 */
public class BaseSearcher{

	protected final String							order;
	protected final String							where;
	protected final String							from;
	protected final Class<? extends Persistable>	entityClass;
	protected final EntityDescriptor				entityDescriptor;

	public BaseSearcher(Class<? extends Persistable> entityClass) {
		this.entityClass = entityClass;
		this.entityDescriptor = DescriptorFactory.entityDescriptor(entityClass);
		// Uses the fully qualified class name, so a class a.b.User gives " from a.b.User x ".
		this.from = " from " + entityClass.getName() + " x ";

		// 4: 可排序的实体
		if(entityDescriptor.is(4)){
			order = "x.ordinal asc";
		}else{
			order = null;
		}

		// 8: 可标记删除的实体
		if(entityDescriptor.is(8)){
			where = " where x.deleted=false";
		}else{
			where = " where 1=1";
		}
	}

	public EntityDescriptor getEntityDescriptor() {
		return entityDescriptor;
	}

	public void init(){
	}

	/**
	 * Appends rather than replaces, so calling this twice on one finder repeats the clauses; an
	 * ordinal order also blocks later appended orders.
	 */
	protected StandardFinder initFinder(StandardFinder finder){
		finder.from.append(from);
		finder.where.append(where);

		if(null != order){
			//先禁用添加，再指定排序
			finder.allowAppendOrder = false;
			finder.orderby.append(order);
		}
		return finder;
	}

	public StandardFinder finder(final ProxyEntityManager manager){
		return initFinder(new StandardFinder(manager));
	}

	public String orderby(){
		// Returns an empty string when no ordinal order applies, as for entities without
		// descriptor flag 4.
		if(null != order){
			return " order by " + (order.trim().isEmpty() ? "x.id desc" : order);
		}
		return "";
	}

	public String allEntities(){
		return from + where;
	}

	public String treeRoot(){
		return from + where + " and x.parent is null";
	}

	public String treeChildren(){
		return from + where + " and x.parent.id=?";
	}
}
