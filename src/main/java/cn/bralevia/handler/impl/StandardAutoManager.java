/*
 * Transactional service that keeps a registry of IExecutable handlers keyed by their getKey()
 * value, holds the servlet context Spring injects, and runs single-parameter queries on the
 * inherited entityManager. A handler must be registered before handler(key) can return it.
 */
package cn.bralevia.handler.impl;

import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.searcher.ISearcher;
import cn.bralevia.kernel.support.services.ServiceSupport;
import cn.bralevia.kernel.web.handlers.IExecutable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.transaction.Transactional;

import org.springframework.util.Assert;
import org.springframework.web.context.ServletContextAware;

@Transactional
public class StandardAutoManager extends ServiceSupport implements ServletContextAware{
	protected ServletContext servletContext;
	/**
	 * Registering a second handler with the same key replaces the first; handler() returns null
	 * for an unknown key.
	 */
	protected final Map<String, IExecutable> handlers = new HashMap<>();

	@Override
	public void setServletContext(ServletContext sc) {
		servletContext = sc;
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// Startup fails with an IllegalArgumentException if setServletContext was never called
		// before initialisation.
		Assert.notNull(servletContext, "这里应该要把servletContext加进来！");
	}

	public void register(IExecutable handler) {
		handlers.put(handler.getKey(), handler);
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	public ISearcher getSesrcher(Class<? extends Persistable> entityClass) {
		return _register(entityClass);
	}

	/**
	 * The query text must use positional parameter ?1, which is bound to arg.
	 */
	public List<?> query(String ql, Object arg) {
		return entityManager
				.createQuery(ql.toString())
				.setParameter(1, arg)
				.getResultList();
	}

	public IExecutable handler(String key) {
		return handlers.get(key);
	}
}
