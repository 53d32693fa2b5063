/*
 * Base for request-driven events: it reads named servlet request parameters as strings, booleans,
 * Longs or Doubles, and turns the "id" and "ids" parameters into entity ids through the operator's
 * decryptId inherited from BaseEvent. The request and the Spring context are fixed at construction
 * and shared with subclasses.
 */
package cn.bralevia.kernel.events;

import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.util.StringHelper;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;

public abstract class AbstractEvent extends BaseEvent{
	protected final HttpServletRequest request;

	private final ApplicationContext applicationContext;
	public AbstractEvent(ApplicationContext applicationContext, HttpServletRequest request, Object source, IOperator operator) {
		super(operator, source);
		this.applicationContext = applicationContext;
		this.request = request;
	}

	public String getString(String name){
		return request.getParameter(name);
	}
	
	public String[] getStringArray(String name){
		return request.getParameterValues(name);
	}
	
	public boolean is(String name){
		return StringHelper.toboolean(request.getParameter(name));
	}

	/**
	 * Any parse failure, including a missing parameter, yields null instead of an exception; for
	 * example "12a" gives null.
	 */
	public Long getLong(String name){
		try {
			return Long.parseLong(request.getParameter(name));
		} catch (Exception ex) {
			return null;
		}
	}
	
	public Object getAttributeObject(String name){
		return request.getAttribute(name);
	}
	
	public Double getDouble(String name){
		try {
			return Double.parseDouble(request.getParameter(name));
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * Returns null when "id" is absent or unparseable, and then skips decryptId.
	 */
	public Long getEntityId(){
		Long id = getLong("id");
		if(null == id) return id;
		return decryptId(id);
	}
	
	/**
	 * An absent "ids" gives an empty array, but unlike getLong a non-numeric entry here throws
	 * NumberFormatException.
	 */
	public Long[] getEntityIds(){
		String [] strs = request.getParameterValues("ids");
		if(null == strs) return new Long[0];
		Long[] ids = new Long[strs.length];
		for(int i=0; i<strs.length; i++){
			ids[i] = decryptId(Long.parseLong(strs[i]));
		}
		return ids;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
}
