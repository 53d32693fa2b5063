/*
 * Base for Spring-managed JPA services: the container injects the EntityManager and
 * ApplicationContext, and subclasses use the protected helpers. These helpers create a JPQL query,
 * bind positional parameters from 1 in argument order, and read the result as a count check, first
 * row, single row, list, limited list or bulk update. A static registry shared by every subclass
 * caches one StandardSearcher per entity class, built lazily from the application context, so
 * _register must run after setApplicationContext.
 */
package cn.bralevia.kernel.support.services;

import cn.bralevia.kernel.query.Pageable;
import cn.bralevia.kernel.support.ProxyEntityManager;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.models.Page;
import cn.bralevia.kernel.support.searcher.ISearcher;
import cn.bralevia.kernel.support.searcher.StandardSearcher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 服务的基础类，提供常用的查询与更新方法。
 *
 */
public abstract class ServiceSupport implements ApplicationContextAware,
		InitializingBean, ProxyEntityManager {

	//私有变量，实体搜索器统一注册表
	private static final Map<Class<?>, ISearcher> searcherMapped = new ConcurrentHashMap<Class<?>, ISearcher>();

	//实体管理器
	protected EntityManager entityManager;

	//spring context
	protected ApplicationContext applicationContext;

	protected ServiceSupport() {
	}

	/**
	 * Returns the cached searcher for the entity class, or creates and stores a StandardSearcher
	 * on first use. Because the map is static, the first service to register a class fixes the
	 * searcher that every service gets for it, built with that first service's application
	 * context.
	 */
	protected ISearcher _register(Class<? extends Persistable> clazz) {
		ISearcher searcher = searcherMapped.get(clazz);
		if (null == searcher) {
			searcher = new StandardSearcher(clazz, applicationContext);
			searcherMapped.put(clazz, searcher);
		}
		return searcher;
	}

	/**
	 * Does nothing here; subclasses can override it to run setup once Spring has set the bean's
	 * properties.
	 */
	public void afterPropertiesSet() throws Exception {
	}

	public final void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}
	
	/**
	 * Binds the iterable's elements through __query to positions 1, 2, 3 and so on, then returns
	 * every row typed as clazz.
	 */
	@Override
	public <I> List<I> resultList(Class<I> clazz, String ql, Iterable<Object> parameters) {
		TypedQuery<I> query = entityManager.createQuery(ql, clazz);
		__query(query, parameters);
		return query.getResultList();
	}
	
	@Override
	public List<Object> resultList(String ql, Iterable<Object> parameters) {
		Query query = entityManager.createQuery(ql);
		__query(query, parameters);
		return query.getResultList();
	}
	
	/**
	 * Runs data query sql and count query cql with the same values, so both must use the same
	 * positional placeholders. For example, a first item of 20 and a page size of 10 give rows 21
	 * to 30. The count query's single numeric result becomes the Page total.
	 */
	@Override
	public Page resultPage(String sql, String cql, Pageable pageable, Iterable<Object> parameters) {
		Query query = entityManager.createQuery(sql);
		Query count = entityManager.createQuery(cql);

		// Binds each value to both queries at the same position in one pass, counting from 1.
		int i = 1;
		for (Object par : parameters) {
			count.setParameter(i, par);
			query.setParameter(i++, par);
		}

		query.setFirstResult(pageable.getFirstItem());
		query.setMaxResults(pageable.getPageSize());
		return new Page(((Number) count.getSingleResult()).longValue(), query
				.getResultList());
	}
	
	/**
	 * Binds values in iteration order from position 1; if there are fewer values than
	 * placeholders, the extra placeholders stay unbound.
	 */
	protected void __query(Query query, Iterable<Object> parameters) {
		int i = 1;
		for(Object par: parameters) {
			query.setParameter(i++, par);
		}
	}

	public final ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	@PersistenceContext
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	protected <T> TypedQuery<T> __query(Class<T> clazz, String hql) {
		return entityManager.createQuery(hql, clazz);
	}

	protected <T> TypedQuery<T> __query(Class<T> clazz, String hql, Object arg) {
		TypedQuery<T> tqSelect = entityManager.createQuery(hql, clazz);
		return tqSelect.setParameter(1, arg);
	}

	protected <T> TypedQuery<T> __query(Class<T> clazz, String hql, Object arg,
			Object arg2) {
		TypedQuery<T> tqSelect = entityManager.createQuery(hql, clazz);
		return tqSelect.setParameter(1, arg).setParameter(2, arg2);
	}

	/**
	 * Calls with one or two arguments use the fixed-arity overloads above; three or more arguments
	 * come here, and args[i] is bound to position i + 1.
	 */
	protected <T> TypedQuery<T> __query(Class<T> clazz, String hql,
			Object... args) {
		TypedQuery<T> tqSelect = entityManager.createQuery(hql, clazz);
		for (int i = 0, l = args.length; i < l; i++) {
			tqSelect.setParameter(i + 1, args[i]);
		}
		return tqSelect;
	}
	
	/**
	 * The existence checks expect a query with one numeric result, such as a count, and return
	 * true only when it is above zero.
	 */
	protected boolean __exsit(String ql) {
		return __exsit(__query(Number.class, ql));
	}

	protected boolean __exsit(String ql, Object arg) {
		return __exsit(__query(Number.class, ql, arg));
	}
	
	protected boolean __exsit(String ql, Object arg, Object arg2) {
		return __exsit(__query(Number.class, ql, arg, arg2));
	}
	
	protected boolean __exsit(String ql, Object... args) {
		return __exsit(__query(Number.class, ql, args));
	}

	/**
	 * getSingleResult throws when there is no row, so the query must always yield exactly one
	 * number.
	 */
	protected boolean __exsit(TypedQuery<Number> t) {
		return t.getSingleResult().intValue() > 0;
	}

	/**
	 * Sets maxResults to 1 on the query passed in and returns null instead of throwing when
	 * nothing matches.
	 */
	protected <T> T __first(TypedQuery<T> tqSelect) {
		List<T> items = tqSelect.setMaxResults(1).getResultList();
		return items.isEmpty() ? null : items.get(0);
	}

	protected <T> T __first(Class<T> clazz, String hql) {
		return __first(__query(clazz, hql));
	}

	protected <T> T __first(Class<T> clazz, String hql, Object arg) {
		return __first(__query(clazz, hql, arg));
	}

	protected <T> T __first(Class<T> clazz, String hql, Object arg,
			Object arg2) {
		return __first(__query(clazz, hql, arg, arg2));
	}

	protected <T> T __first(Class<T> clazz, String hql, Object... args) {
		return __first(__query(clazz, hql, args));
	}

	/**
	 * Unlike __first, these throw when the query returns no row or more than one, as
	 * getSingleResult does.
	 */
	protected <T> T __single(Class<T> clazz, String hql) {
		return __query(clazz, hql).getSingleResult();
	}

	protected <T> T __single(Class<T> clazz, String hql, Object arg) {
		return __query(clazz, hql, arg).getSingleResult();
	}

	protected <T> T __single(Class<T> clazz, String hql, Object arg, Object arg2) {
		return __query(clazz, hql, arg, arg2).getSingleResult();
	}

	protected <T> T __single(Class<T> clazz, String hql, Object... args) {
		return __query(clazz, hql, args).getSingleResult();
	}

	protected <T> List<T> __list(Class<T> clazz, String hql) {
		return __query(clazz, hql).getResultList();
	}

	protected <T> List<T> __list(Class<T> clazz, String hql, Object arg) {
		return __query(clazz, hql, arg).getResultList();
	}

	protected <T> List<T> __list(Class<T> clazz, String hql, Object arg,
			Object arg2) {
		return __query(clazz, hql, arg, arg2).getResultList();
	}

	protected <T> List<T> __list(Class<T> clazz, String hql, Object... args) {
		return __query(clazz, hql, args).getResultList();
	}

	/**
	 * Returns at most top rows, taken from the start of the query's ordering.
	 */
	protected <T> List<T> __top(int top, Class<T> clazz, String hql) {
		return __query(clazz, hql).setMaxResults(top).getResultList();
	}

	protected <T> List<T> __top(int top, Class<T> clazz, String hql, Object arg) {
		return __query(clazz, hql, arg).setMaxResults(top).getResultList();
	}

	protected <T> List<T> __top(int top, Class<T> clazz, String hql,
			Object arg, Object arg2) {
		return __query(clazz, hql, arg, arg2).setMaxResults(top).getResultList();
	}

	protected <T> List<T> __top(int top, Class<T> clazz, String hql,
			Object... args) {
		return __query(clazz, hql, args).setMaxResults(top).getResultList();
	}

	/**
	 * Runs JPQL bulk update or delete statements and returns the affected row count. They bypass
	 * the persistence context, so managed entities can hold stale values afterwards.
	 */
	protected int __exec(String ql) {
		return entityManager.createQuery(ql).executeUpdate();
	}

	protected int __exec(String ql, Object arg) {
		return entityManager.createQuery(ql).setParameter(1, arg)
				.executeUpdate();
	}

	protected int __exec(String ql, Object arg, Object arg2) {
		return entityManager.createQuery(ql).setParameter(1, arg)
				.setParameter(2, arg2).executeUpdate();
	}

	protected int __exec(String ql, Object arg, Object arg2, Object arg3) {
		return entityManager.createQuery(ql).setParameter(1, arg)
				.setParameter(2, arg2).setParameter(3, arg3)
				.executeUpdate();
	}

}
