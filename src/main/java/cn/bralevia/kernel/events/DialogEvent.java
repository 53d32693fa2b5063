/*
 * ReadEvent that also keeps a mid string and exposes the raw request and its context path.
 */
package cn.bralevia.kernel.events;

import cn.bralevia.kernel.support.IOperator;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;

public class DialogEvent extends ReadEvent{
	private final String mid;

	public DialogEvent(
			ApplicationContext applicationContext, 
			String mid,
			HttpServletRequest request, 
			Object source, 
			IOperator operator) {
		super(applicationContext, request, source, operator);
		this.mid = mid;
	}

	public HttpServletRequest getRequest() {return request;}

	public String getMid() {return mid;}

	/**
	 * Returns the servlet context path, for example "" for the root context or "/app" otherwise.
	 */
	public String getBasePath() {
		return request.getContextPath();
	}
	
}
