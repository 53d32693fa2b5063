/*
 * Keeps login records in step with the servlet lifecycle. When a session is destroyed, its id is
 * passed to logoutSessionId. When the context starts, allLogout closes every record still left
 * open. Both handlers look up LoginRecordService from the web application context on each call,
 * and any error is only printed.
 */
package cn.bralevia.handler.impl;

import cn.bralevia.core.plugins.LoginRecordService;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.WebApplicationContextUtils;

@Component
public class LogonSessionListener extends ContextLoaderListener
		implements HttpSessionListener, ServletContextListener{

	@Override
	public void sessionCreated(HttpSessionEvent se) {
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent se) {
		try{
			// getWebApplicationContext returns null when no Spring context is registered. The
			// NullPointerException from getBean is then caught below.
			ApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(se.getSession().getServletContext());
			LoginRecordService loginRecordSevice = context.getBean(LoginRecordService.class);

			String sessionId = se.getSession().getId();
			loginRecordSevice.logoutSessionId(sessionId);
		}catch(Throwable err){
			err.printStackTrace();
		}
	}

	/**
	 * 当容器启动时，把所有未退出登录记录状态都置为已退出.
	 * 这个事件必须在Spring容器初始化后才启动
	 */
	@Override
	public void contextInitialized(ServletContextEvent sce) {
		try{
			// This overrides ContextLoaderListener.contextInitialized without calling super, so
			// this listener does not start a Spring context itself.
			ApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(sce.getServletContext());
			LoginRecordService loginRecordSevice = context.getBean(LoginRecordService.class);
			loginRecordSevice.allLogout();
		}catch(Throwable err){
			err.printStackTrace();
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
	}
}
