/*
 * Collects the settings of a dialog page and renders them through the "layout-dialog.vm" master
 * under the model name "di". Most setters append attribute text to dlgattrs at the moment they are
 * called. Width, height, maxHeight and modal are kept in fields and are only written into a style
 * and modal attribute by execute. Close and load script handlers, extra html and the form object
 * are gathered alongside for the template.
 */
package cn.bralevia.kernel.web.models;

import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.util.StringHelper;

import javax.servlet.http.HttpServletRequest;

public final class DialogModel extends AbstractModel {
	private static final String DEFAULT_DIALOG_NAME = "di";
	private static final String DEFAULT_DIALOG_MASTER = "layout-dialog.vm";
	private static final String DEFAULT_FORM_NAME = "form";
	/**
	 * Generated once when the class loads, so every dialog built with the request-only constructor
	 * shares the same id and mid.
	 */
	private static final String DEFAULT_ID = MD5Util.randomMD5String();

	private final String id;

	/**
	 * Attributes accumulate in call order, so calling the same setter twice appends the attribute
	 * twice.
	 */
	private final StringBuilder dlgattrs = new StringBuilder();
	private String formName = DEFAULT_FORM_NAME;
	private int width = 0;
	private int height = 0;
	private int maxHeight;
	private boolean modal = true;
	private StringBuilder onClosedEvent;
	private StringBuilder onLoadEvent;

	/**
	 * Null or empty titles are skipped; the title text is inserted unchanged between single
	 * quotes.
	 */
	public void setTitle(String title) {
		if (StringHelper.isNotEmpty(title))
			dlgattrs.append(" title='").append(title).append('\'');
	}

	public DialogModel(HttpServletRequest request) {
		this(DEFAULT_ID, DEFAULT_ID, request);
	}

	public DialogModel(String mid, HttpServletRequest request) {
		this(mid, mid, request);
	}

	public DialogModel(String id, String mid, HttpServletRequest request) {
		super(mid, request);
		this.id = id;
		this.setMaster(DEFAULT_DIALOG_MASTER);
		this.setModelName(DEFAULT_DIALOG_NAME);
	}

	public String getId() {
		return id;
	}

	public void addForm(Object obj) {
		this.addObject(formName, obj);
	}

	public void setIconCls(String iconCls) {
		this.dlgattrs.append(" iconCls='").append(iconCls).append('\'');
	}

	public void addDialogAttrs(StringBuilder attrs) {
		if (null != attrs)
			dlgattrs.append(attrs);
	}

	/**
	 * Merges the given html into the inherited includes buffer.
	 */
	public void addHtml(StringBuilder html) {
		this.includes = merger(includes, html);
	}

	@Override
	public DialogModel execute(String view) {
		// Each call appends a further style and modal attribute. For example, width 400, height 0
		// and maxHeight 300 give " style='width:400px;max-height:300px;' modal='true'".
		dlgattrs.append(" style='");
		if (this.width > 0)
			this.dlgattrs.append("width:").append(width).append("px;");
		if (this.height > 0)
			this.dlgattrs.append("height:").append(height).append("px;");
		if (this.maxHeight > 0)
			this.dlgattrs.append("max-height:").append(maxHeight).append("px;");
		this.dlgattrs.append("' modal='").append(Boolean.toString(modal)).append('\'');
		super.execute(view);

		return this;
	}

	public StringBuilder getDialogAttributes() {
		return this.dlgattrs;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public void setHeight(int height) {
		// Size only grows: setHeight(300) followed by setHeight(200) keeps 300, and zero or
		// negative values leave the default 0, which execute omits.
		this.height = Math.max(this.height, height);
	}

	public void setWidth(int width) {
		this.width = Math.max(this.width, width);
	}

	public void setSize(int width, int height) {
		setHeight(height);
		setWidth(width);
	}

	public void setSize(Size size) {
		setHeight(size.getHeight());
		setWidth(size.getWidth());
	}

	/**
	 * A single value makes a square dialog, subject to the same grow-only rule.
	 */
	public void setSize(int size) {
		this.setSize(size, size);
	}

	public void setClosable(boolean closable) {
		if (closable)
			this.dlgattrs.append(" closable='true'");
		else
			this.dlgattrs.append(" closable='false'");
	}

	/**
	 * False appends nothing, unlike setClosable and setMaximizable, which write an explicit
	 * 'false'.
	 */
	public void setMaximized(boolean maximized) {
		if (maximized)
			this.dlgattrs.append(" maximized='true'");
	}

	public void setMaximizable(boolean maximizable) {
		if (maximizable)
			this.dlgattrs.append(" maximizable='true'");
		else
			this.dlgattrs.append(" maximizable='false'");
	}

	public void setModal(boolean modal) {
		this.modal = modal;
	}

	public StringBuilder getOnClosedEvent() {
		return onClosedEvent;
	}

	public void addClosedEvent(StringBuilder onClosedEvent) {
		this.onClosedEvent = merger(this.onClosedEvent, onClosedEvent);
	}
	
	/**
	 * Unlike the StringBuilder overload, this creates the buffer on first use and appends to it
	 * directly; null input is ignored.
	 */
	public void addClosedEvent(String onClosedEvent) {
		if(null != onClosedEvent){
			if(null == this.onClosedEvent){
				this.onClosedEvent = new StringBuilder();
			}
			this.onClosedEvent.append(onClosedEvent);
		}
	}

	public StringBuilder getOnLoadEvent() {
		return onLoadEvent;
	}

	public void addLoadEvent(StringBuilder onLoadEvent) {
		this.onLoadEvent = merger(this.onLoadEvent, onLoadEvent);
	}
	
	
}
