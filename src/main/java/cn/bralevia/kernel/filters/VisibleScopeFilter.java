/*
 * Enforces row visibility by the event's VisibleScope. check throws RuntimeException when an
 * entity or id is outside the caller's sight, and filter narrows a StandardFinder or a JPQL string
 * with owner and creator conditions. EMPTY restricts nothing. STANDRAD limits DOMAIN to the
 * caller's owner id, and limits EXCLUSIVE, or any non-GLOBAL scope for a non-super caller, to
 * owner plus creator.
 */
package cn.bralevia.kernel.filters;

import cn.bralevia.kernel.VisibleScope;
import cn.bralevia.kernel.events.BaseEvent;
import cn.bralevia.kernel.support.entities.EntityScopable;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.searcher.StandardFinder;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public interface VisibleScopeFilter {
	/**
	 * No-op filter: its checks never throw, and its query is built from select plus orderby with
	 * no extra condition.
	 */
	public static final VisibleScopeFilter EMPTY = new VisibleScopeFilter(){
		@Override
		public void check(BaseEvent event, Persistable entity) {
		}
		@Override
		public void check(
				BaseEvent event, 
				EntityManager entityManager, 
				Class<?> entityClass, 
				Long id) {
		}
		@Override
		public void filter(BaseEvent event, StandardFinder finder) {
		}
		@Override
		public Query filter(
				BaseEvent event,
				EntityManager entityManager, 
				StringBuilder select, 
				String orderby) {
			return entityManager.createQuery(
					select.append(orderby).toString());
		}
		
	};
	
	public static final VisibleScopeFilter STANDRAD = new VisibleScopeFilter(){
		@Override
		public void check(BaseEvent event, Persistable entity) {
			// The cast requires the entity to implement EntityScopable; otherwise
			// ClassCastException is thrown before any scope test.
			EntityScopable scope = (EntityScopable)entity;
			VisibleScope es = event.getScope();
			// GLOBAL, or a super caller with no scope set, sees everything.
			if(es == VisibleScope.GLOBAL || (event.isSuper() && es == VisibleScope.NULL)){
				return;
			}
			Long soid = scope.getOwnerId();
			Long toid = event.getOwnerId();
			// Owners match when both ids are null or when they are equal; any mismatch falls
			// through to the exception.
			if(soid == null && toid == null || soid!=null && soid.equals(toid)){
				// Example: with NULL scope, a non-admin caller with id 7, and entity owner 5 equal
				// to the caller's owner, creator 7 passes at the creator test, while creator 8
				// reaches the throw.
				if(es == VisibleScope.DOMAIN || (event.isAdmin() && es == VisibleScope.NULL)){
					return;
				}
				Long sid = scope.getCreatorId(); 
				Long tid = event.getId(); 
				// Otherwise (EXCLUSIVE, or NULL for a caller who is neither super nor admin) only
				// the creator passes, and tid must not be null.
				if((es==VisibleScope.EXCLUSIVE || es==VisibleScope.NULL) && tid.equals(sid)){
					return;
				}
			}
			throw new RuntimeException("您不允许查看/操作该数据！");
		}
		@Override
		public void check(
				BaseEvent event, 
				EntityManager entityManager, 
				Class<?> entityClass, 
				Long id) {
			// Counts matching rows instead of loading the entity; a count of zero means not
			// visible and throws. Unlike the entity check, admin status is not consulted, and with
			// NULL scope only a super caller skips the query.
			VisibleScope scope = event.getScope();
			if(scope == VisibleScope.DOMAIN){
				StringBuilder select = new StringBuilder("select count(x) from ");
				select.append(entityClass.getName()).append(" x where x.id=? and x.ownerId=?");
				TypedQuery<Number> query = entityManager.createQuery(select.toString(), Number.class);
				query.setParameter(1, id).setParameter(2, event.toOwnerId());
				Number count = query.getSingleResult();
				if(count.intValue()==0){
					throw new RuntimeException("找不到对象！");
				}
			}else if(scope == VisibleScope.EXCLUSIVE || (!event.isSuper() && scope != VisibleScope.GLOBAL)){
				StringBuilder select = new StringBuilder("select count(x) from ");
				select.append(entityClass.getName()).append(" x where x.id=? and x.ownerId=? and x.creatorId=?");
				TypedQuery<Number> query = entityManager.createQuery(select.toString(), Number.class);
				query.setParameter(1, id).setParameter(2, event.toOwnerId()).setParameter(3, event.getId());
				Number count = query.getSingleResult();
				if(count.intValue()==0){
					throw new RuntimeException("找不到对象！");
				}
			}
		}
		@Override
		public void filter(BaseEvent event, StandardFinder finder) {
			VisibleScope scope = event.getScope();
			if(scope == VisibleScope.DOMAIN){
				finder.and("x.ownerId=?", event.toOwnerId());
			}else if(scope == VisibleScope.EXCLUSIVE || (!event.isSuper() && scope != VisibleScope.GLOBAL)){
				finder.and("x.ownerId=? and x.creatorId=?", event.toOwnerId(), event.getId());
			}
		}
		@Override
		public Query filter(
				BaseEvent event, 
				EntityManager entityManager, 
				StringBuilder select,
				String orderby) {
			// Appends with " and", so select must already end inside a where clause. It mutates
			// the caller's builder and appends orderby last. Parameters are numbered from 1, so
			// select must not already carry positional parameters.
			VisibleScope scope = event.getScope();
			if(scope == VisibleScope.DOMAIN){
				select.append(" and x.ownerId=?").append(orderby);
				Query query = entityManager.createQuery(select.toString());
				return query.setParameter(1, event.toOwnerId());
			}else if(scope == VisibleScope.EXCLUSIVE || (!event.isSuper() && scope != VisibleScope.GLOBAL)){
				select.append(" and x.ownerId=? and x.creatorId=?").append(orderby);
				Query query = entityManager.createQuery(select.toString());
				return query.setParameter(1, event.toOwnerId()).setParameter(2, event.getId());
			}
			return entityManager.createQuery(
					select.append(orderby).toString());
		}
	};
	/**
	 * 根据实例对象和读取事件验证是否有组织的查看权限
	 * @param entity 实例对象
	 * @param event 读取事件
	 */
	void check(BaseEvent event, Persistable entity);
	void check(BaseEvent event, EntityManager entityManager, Class<?> entityClass, Long id);
	//根据读取事件重置finder
	void filter(BaseEvent event, StandardFinder finder);
	Query filter(BaseEvent event, EntityManager entityManager, StringBuilder select, String orderby);
}
