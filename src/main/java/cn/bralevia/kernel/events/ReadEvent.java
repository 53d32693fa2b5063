/*
 * Event for read requests that adds session attribute lookup and a lazily created timestamp.
 */
package cn.bralevia.kernel.events;

import cn.bralevia.kernel.support.IOperator;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;

public class ReadEvent extends AbstractEvent {

	private Date now;

	public ReadEvent(ApplicationContext applicationContext, HttpServletRequest request, Object source, IOperator operator) {
		super(applicationContext, request, source, operator);
	}

	public ReadEvent(ApplicationContext applicationContext, HttpServletRequest request, IOperator operator) {
		super(applicationContext, request, null, operator);
	}

	/**
	 * Reads from the HTTP session, which getSession() creates when none exists; getAttributeObject
	 * reads request attributes instead.
	 */
	public Object getAttribute(String name){
		return request.getSession().getAttribute(name);
	}
	
	public String findFormatString(String ref){
		return "";
	}

	/**
	 * The Date is taken on the first call, not at construction, and is reused afterward.
	 */
	public Date now(){
		if(null == now)
			now = new Date();
		return now;
	}
}
