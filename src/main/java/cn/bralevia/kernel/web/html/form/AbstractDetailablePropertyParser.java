/*
 * Builds a form property's label and optional helper markup from its accessor and annotations.
 * init sizes the property from the form settings and fills in the name and unit, using the reset
 * annotation first and then the accessor name. buildHead adds the unit to the label. addHelper
 * turns a PropertyHelper annotation into markup and stores it, and buildContented later appends
 * that markup to the builder's init HTML, so addHelper must run first for a helper to appear.
 */
package cn.bralevia.kernel.web.html.form;

import cn.bralevia.kernel.annotations.ResetProperty;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.annotations.form.PropertyHelper;
import cn.bralevia.kernel.web.html.FormSetting;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;

public abstract class AbstractDetailablePropertyParser<F extends FormSetting> extends AbstractPropertyParser<F>{

	protected String unit;
	protected final UIPropertyAccessor accessor;
	private StringBuilder helperHtml = null;
	protected AbstractDetailablePropertyParser(F formParser, UIPropertyAccessor accessor) {
		super(formParser);
		this.accessor = accessor;
	}
	/**
	 * @return the accessor
	 */
	public UIPropertyAccessor getAccessor() {
		return accessor;
	}

	@Override
	protected final StringBuilder buildHead(StringBuilder html) {
		super.buildHead(html);
		if(StringHelper.isNotEmpty(unit)){
			// A unit such as "kg" is shown after the label as "(kg)".
			html.append('(').append(unit).append(')');
		}
		return html;
	}

	protected void init() {
		int width = formParser.getPropertyWidth();
		int headWidth = formParser.getHeadWidth();
		// The span is capped at the form's column count before it is used in the width.
		if(formParser.getColumn() < colspan){
			colspan = this.formParser.getColumn();
		}
		if (colspan > 0) {
			// Each spanned column adds a head plus a property width, e.g. width 100, headWidth 60
			// and colspan 2 give 100 + 2*(100+60) = 420.
			realWidth = width + colspan * (width + headWidth);
		} else {
			realWidth = width;
		}
		ResetProperty rename = accessor.getPropertyReseter();
		if (null != rename) {
			// A name or unit already set is kept; the reset annotation only fills empty ones, and
			// the accessor name is the final fallback for the name.
			if (StringHelper.isEmpty(name)) {
				name = rename.name();
			}
			if (StringHelper.isEmpty(unit)) {
				unit = rename.unit();
			}
		}
		if(StringHelper.isEmpty(name)){
			name = accessor.getName();
		}
	}
	
	@Override
	protected void buildContented(UIPropertyBuilder pb){
		// helperHtml stays null when addHelper was not called or found no PropertyHelper
		// annotation.
		if(null != helperHtml) pb.getInitHtml().append(helperHtml);
	}

	protected void addHelper(UIPropertyAccessor accessor){
		PropertyHelper helper = accessor.getAnnotation(PropertyHelper.class);
		if(null == helper) return;
		helperHtml = new StringBuilder();
		String v = helper.value();
		switch(helper.type()){
		// Any helper type other than DIRECT or WRAP becomes a tooltip link that carries the value
		// in its title.
		default:
			helperHtml.append("<a class='form-helper form-helper-tooltip' href=\"");
			helperHtml.append("javascript:void(null);\" title='").append(v).append("'>");
			helperName(helper);
			helperHtml.append("</a>");
			break;
		case DIRECT:
			helperHtml.append("<span class='form-helper' title='").append(helper.name()).append("'>[").append(v).append(']');
			// This hook is empty here; subclasses can override it to widen the property by the
			// helper text length.
			calculateHelperWidth(v.length());
			helperHtml.append("</span>");
			break;
		case WRAP:
			helperHtml.append("<div class='form-helper' title='").append(helper.name()).append("'>").append(v);
			helperHtml.append("</div>");
			break;
		}
	}
	
	protected void calculateHelperWidth(int length){
		
	}
	
	private void helperName(PropertyHelper helper){
		String n = helper.name();
		String i = helper.image();
		if(StringHelper.isNotEmpty(i)){
			// The image path goes inside a #springUrl(...) template call, and the width hook gets
			// 0 because an image adds no text.
			helperHtml.append("<img src=\"#springUrl('").append(i).append("')\" alt='").append(n).append("'/>");
			calculateHelperWidth(0);
		}else{
			helperHtml.append('[').append(n).append(']');
			calculateHelperWidth(n.length());
		}
	}

}
