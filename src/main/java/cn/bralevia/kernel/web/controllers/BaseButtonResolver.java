/*
 * Describes one button, with label, link, icon, event and refresh types, and query parameters, and
 * writes it as an HTML anchor. button builds the href through parseUrl, chooses styling by
 * bupabutton, and adds a target or onclick by event type. event passes script generation to the
 * event type. Buttons sort by the value set through ordinal(), not by key, and button reads
 * whatever state the setters left.
 */
package cn.bralevia.kernel.web.controllers;

import cn.bralevia.kernel.expression.IExpressionParameter;
import cn.bralevia.kernel.expression.QueryParameter;
import cn.bralevia.kernel.expression.QueryParameterType;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.ButtonEventType;
import cn.bralevia.kernel.web.ButtonRefreshType;

import java.util.ArrayList;
import java.util.List;

public class BaseButtonResolver implements Comparable<BaseButtonResolver>, IExpressionParameter{

	/**
	 * Stays -1 until setKey is called.
	 */
	protected int key = -1;
	protected String name;
	protected String url;
	protected ButtonEventType eventType;
	protected ButtonRefreshType refreshType;
	protected String functionName;
	protected String iconCls;
	protected String title;
	//按钮参数
	protected List<QueryParameter> parameters;
	/**
	 * Inline script written as onclick, only for buttons that are not JUMP and only when not
	 * empty.
	 */
	private String click;

	public List<QueryParameter> getParameters() {
		return parameters;
	}

	/**
	 * 加入按钮参数
	 * @param parameter
	 */
	@Override
	public void addQueryParameter(QueryParameter parameter) {
		// The list is made on first add, so parameters stays null until then.
		if(null == this.parameters){
			parameters = new ArrayList<QueryParameter>(2);
		}
		parameters.add(parameter);
	}

	/**
	 * 添加URL参数
	 *
	 * @param name
	 * @param form
	 */
	@Override
	public void addQueryParameter(String name, String form) {
		this.addQueryParameter(new QueryParameter(name, form));
	}

	/**
	 * 添加URL参数
	 *
	 * @param name
	 * @param form
	 * @param type
	 */
	@Override
	public void addQueryParameter(String name, String form, QueryParameterType type) {
		this.addQueryParameter(new QueryParameter(name, form, type));
	}

	/**
	 * 添加按钮参数
	 *
	 * @param name
	 * @param value
	 * @return
	 */
	public BaseButtonResolver addParameter(String name, String value){
		if(null == this.parameters){
			this.parameters = new ArrayList<QueryParameter>(2);
		}
		this.parameters.add(new QueryParameter(name, value));
		return this;
	}
	
	public BaseButtonResolver addParameter(List<QueryParameter> parameters){
		// A null list is ignored; when none exist yet the given list itself is kept, so later adds
		// go into the caller's list.
		if(null != parameters){
			if(null == this.parameters){
				this.parameters = parameters;
			}else{
				this.parameters.addAll(parameters);
			}
		}
		return this;
	}
	
	/**
	 * 注册事件
	 * @param js
	 * @param beforeOperate
	 * @param afterOperate
	 */
	public void event(StringBuilder js, String beforeOperate, String afterOperate){
		// eventType must be set before this call, as the script is built by it.
		eventType.parse(js, beforeOperate, name, refreshType, afterOperate);
	}

	/**
	 * 编写URL
	 *
	 * @param url
	 * @return
	 */
	protected StringBuilder parseUrl(String url) {
		StringBuilder sburl = new StringBuilder(url);
		if (null != parameters && !parameters.isEmpty()) {
			// The first separator is '?' unless the URL already has a query, then '&' for each
			// later parameter; with two parameters, "list.do" becomes "list.do?" first-param "&"
			// second-param, and "list.do?x=1" becomes "list.do?x=1&" first-param "&" second-param.
			char c = url.indexOf('?') == -1 ? '?' : '&';
			for (QueryParameter qp : parameters) {
				// Each parameter writes itself into the builder right after its separator.
				qp.request(sburl.append(c));
				c = '&';
			}
		}
		return sburl;
	}
	
	/**
	 * True only for FORM, GET, DIALOG and POST; any other type, or null, gives false.
	 */
	public boolean clickable(){
		return eventType == ButtonEventType.FORM	//表单提交
			|| eventType == ButtonEventType.GET		//GET提交
			|| eventType == ButtonEventType.DIALOG	//浮动框
			|| eventType == ButtonEventType.POST	//POST提交
		;
	}
	
	/**
	 * On by default, giving the bupabutton class with flat styling.
	 */
	private boolean bupabutton = true;
	public void setBupabutton(boolean bupabutton) {
		this.bupabutton = bupabutton;
	}
	public void button(StringBuilder html, String buttonId) {
		// An empty title falls back to the name, and that overwrites the title field.
		if(StringHelper.isEmpty(title)){
			title = name;
		}
		html.append("<a href='").append(parseUrl(url)).append("' id='")
			.append(buttonId)
			.append("' title='").append(title).append("'");
		// With bupabutton on, the icon goes into data-settings, e.g. iconCls "icon-add" gives
		// data-settings="flat:true,iconClassname:'icon-add'"; otherwise the icon becomes the
		// anchor's own class with left padding.
		if(bupabutton){
			html.append(" class='bupabutton' data-settings=\"flat:true");
			if(StringHelper.isNotEmpty(iconCls)){
				html.append(",iconClassname:'").append(iconCls).append('\'');
			}
			html.append('"');
		}else if(StringHelper.isNotEmpty(iconCls)){
			html.append(" style='padding-left:20px;' class='").append(iconCls).append("'");//icon-link
		}
		// JUMP buttons open in a new window and never get the onclick, even when click is set.
		if(eventType == ButtonEventType.JUMP){
			html.append(" target='_blank'");
		}else if(StringHelper.isNotEmpty(click)){
			html.append(" onclick='").append(click).append("'");
		}
		html.append('>').append(name).append("</a>");
	}

	public void setClick(String click) {
		this.click = click;
	}
	
	/**
	 * @return the iconCls
	 */
	public String getIconCls() {
		return iconCls;
	}

	/**
	 * @param iconCls
	 *            the iconCls to set
	 */
	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public void setEventType(ButtonEventType eventType) {
		this.eventType = eventType;
	}

	public void setRefreshType(ButtonRefreshType refreshType) {
		this.refreshType = refreshType;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(int key) {
		this.key = key;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getFunctionName() {
		return functionName;
	}

	/**
	 * @return the refreshType
	 */
	public ButtonRefreshType getRefreshType() {
		return refreshType;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the key
	 */
	public int getKey() {
		return key;
	}

	/**
	 * @return the eventType
	 */
	public ButtonEventType getEventType() {
		return eventType;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	public BaseButtonResolver title(String title) {
		this.title = title;
		return this;
	}
	
	/**
	 * Defaults to 0, so buttons never given an ordinal sort together.
	 */
	private int ordinal;

	public void ordinal(int ordinal) {
		this.ordinal = ordinal;
	}

	@Override
	public int compareTo(BaseButtonResolver o) {
		// Ascending by ordinal: 1 sorts before 3 because 1 - 3 = -2.
		return ordinal - o.ordinal;
	}
}
