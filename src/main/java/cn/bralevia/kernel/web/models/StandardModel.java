/*
 * A Spring ModelAndView that collects page fragments: include tags, an inline block and function
 * definitions. execute publishes the model itself under modelName and the master template under
 * layoutKey, then returns itself. It also wraps request parameter access and resolves
 * context-relative paths.
 */
package cn.bralevia.kernel.web.models;

import cn.bralevia.kernel.util.StringHelper;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.ModelAndView;

public class StandardModel extends ModelAndView{
	
	private static final String DEFAULT_LAYOUT_KEY = "layout";
	
	private String layoutKey = DEFAULT_LAYOUT_KEY;
	
	/**
	 * includes and script stay null until something non-empty is merged in; block always exists.
	 */
	protected StringBuilder includes;
	protected final StringBuilder block = new StringBuilder();
	protected StringBuilder script;
	
	protected String url;
	protected String mid;
	protected final HttpServletRequest request;
	protected String master;
	protected String modelName = "model";
	
	public StandardModel(String mid, HttpServletRequest request){
		this.mid = mid;
		this.request = request;
		// The request URI is captured once at construction.
		this.url = request.getRequestURI();
	}
	
	public String getMid() {
		return mid;
	}
	
	public String toJs(String js){
		return "<script type='text/javascript' src='" + path(js) + "'></script>";
	}
	
	public String toCss(String css){
		return "<link rel='stylesheet' href='" + path(css) + "' type='text/css'/>";
	}
	
	/**
	 * An empty master is ignored and the previous one is kept, possibly null.
	 */
	public StandardModel setMaster(String master) {
		if(StringHelper.isNotEmpty(master)){
			this.master = master;
		}
		return this;
	}
	
	public StandardModel setLayoutKey(String layoutKey) {
		this.layoutKey = layoutKey;
		return this;
	}

	public void addIncludes(StringBuilder includes){
		this.includes = merger(this.includes, includes);
	}
	
	public void addBlock(String js){
		block.append(js);
	}
	
	public void addBlock(StringBuilder js){
		if(null != js){
			block.append(js);
		}
	}
	
	public void addFun(String name, String body){
		if(null == script){
			script = new StringBuilder();
		}
		// addFun("init", "a();") appends function init(){a();}.
		script.append("function ").append(name).append("(){").append(body).append('}');
	}
	
	public void addScript(StringBuilder script){
		this.script = merger(this.script, script);
	}
	
	public StringBuilder getBlock() {
		return block;
	}
	
	public StringBuilder getScript() {
		return script;
	}
	
	public StringBuilder getIncludes() {
		return includes;
	}
	
	/**
	 * Returns source unchanged when target is null or empty and creates it only on demand, so
	 * callers must assign the result.
	 */
	protected StringBuilder merger(StringBuilder source, StringBuilder target){
		if(null != target && target.length() > 0){
			if(null == source){
				source = new StringBuilder();
			}
			source.append(target);
		}
		return source;
	}
	
	/**
	 * Subclasses build their fragments before calling this. LayoutModel, for example, finishes its
	 * menu markup first so the view receives finished buffers.
	 */
	public StandardModel execute(String view){
		this.setViewName(view);
		addObject(modelName, this);
		addObject(layoutKey, master);
		return this;
	}
	
	public StandardModel setModelName(String modelName) {
		this.modelName = modelName;
		return this;
	}
	
	public String getUrl() {
		return url;
	}
	
	public int intParameter(String name){
		return StringHelper.toint(request.getParameter(name));
	}
	
	public long longParameter(String name){
		return StringHelper.tolong(request.getParameter(name));
	}
	
	public Long getLong(String name){
		return StringHelper.toLong(request.getParameter(name));
	}
	
	public String getParameter(String name){
		return request.getParameter(name);
	}
	
	public String []getParameters(String name){
		return request.getParameterValues(name);
	}

	/**
	 * Prefixes the request's context path through StringHelper.path.
	 */
	public String path(String url){
		return StringHelper.path(request.getContextPath(), url);
	}
}
