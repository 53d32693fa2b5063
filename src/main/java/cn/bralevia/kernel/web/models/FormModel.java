/*
 * Holds a form page rendered through "layout-form.vm" under the model name "fo". Its id is mid, or
 * a random string when mid is empty. button appends an anchor to html and registers a click
 * binding in the inherited block script, both keyed by that id.
 */
package cn.bralevia.kernel.web.models;

import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.util.StringHelper;

import javax.servlet.http.HttpServletRequest;

public class FormModel extends StandardModel{
	private static final String DEFAULT_FORM_NAME = "fo";
	private static final String DEFAULT_FORM_MASTER = "layout-form.vm";
	private final String id;
	private final StringBuilder html = new StringBuilder();
	public FormModel(String mid, HttpServletRequest request) {
		super(mid, request);
		if(StringHelper.isEmpty(mid)){
			this.id = MD5Util.randomMD5String();
		}else{
			this.id = mid;
		}
		this.setMaster(DEFAULT_FORM_MASTER);
		this.setModelName(DEFAULT_FORM_NAME);
	}
	/**
	 * Numbers the buttons within this model, so ids run btn-<id>-0, btn-<id>-1 and onward.
	 */
	private int buttonCount = 0;
	
	public void button(String name, String href){
		String id = "btn-" + this.id + "-" + buttonCount++;
		html
		.append("<a href='")
		.append(href)
		.append("' id='")
		.append(id)
		.append("' title='")
		.append(name)
		.append("'>")
		.append(name)
		.append("</a>");
		// Every button is bound to the same function name, btn_<id>_click; for example, id "f1"
		// gives btn_f1_click.
		block.append("jQuery('#").append(id).append("').click(btn_").append(this.id).append("_click);");
	}

	public StringBuilder getHtml() {
		return html;
	}

	public String getId() {
		return id;
	}
}
