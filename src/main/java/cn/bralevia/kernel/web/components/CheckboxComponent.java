/*
 * Renders a property as checkboxes with Velocity conditions that pre-check them from the bound
 * object. With options it lays out one labelled checkbox per option in a table that wraps after
 * every column cells; without options it writes a single checkbox with value 'true' and the given
 * label.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.annotations.components.AsCheckbox;
import cn.bralevia.kernel.web.annotations.components.SelectorOption;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

/**
 * 复选框
 */
public class CheckboxComponent extends AbstractComponent {

	private final SelectorOption[] options;
	private final int column;
	private final String name;
	public CheckboxComponent(ComponentPropertyParser property, UIPropertyAccessor accessor, AsCheckbox asCheckbox) {
		super(property, accessor);
		options = asCheckbox.options();
		column = asCheckbox.column();
		name = asCheckbox.value();
	}
	/**
	 * Used for plain boolean properties: with no options, parser takes the single-checkbox branch
	 * and name becomes the label.
	 */
	public CheckboxComponent(ComponentPropertyParser property, UIPropertyAccessor accessor, String name) {
		super(property, accessor);	
		options = null;
		column = 0;
		this.name = name;
	}
	
	@Override
	protected void parser(UIPropertyBuilder builder) {
		StringBuilder html = builder.getInitHtml();
		if(null != options && options.length > 0){
			int len = options.length;
			html.append("<table border='0' cellspacing='0' cellpadding='0' style='padding:0;margin:0;'><tr>");
			int l = 0;
			for(int i = 0; i < len; i++){
				SelectorOption opt = options[i];
				String v = opt.value();
				String n = opt.name();
				// An empty value falls back to the option's index, e.g. the third option gets
				// value '2', but its label stays as given; an empty label with a non-empty value
				// falls back to the value.
				if(StringHelper.isEmpty(v)){
					v = Integer.toString(i);
				}else if(StringHelper.isEmpty(n)){
					n = v;
				}
				// Ids are componentId-index, so each label's for attribute points at its own box.
				String checkboxId = new StringBuilder(componentId).append('-').append(i).toString();
				html.append("<td align='left'><input type='checkbox' name='").append(componentName);
				html.append("' style='vertical-align:middle' id='").append(checkboxId);
				html.append("' value='").append(v);
				// The box is checked when the bound property's collection contains this value as a
				// string.
				html.append("' #if($").append(builder.getBindedName());
				html.append('.').append(componentName);
				html.append(".contains('").append(v);
				html.append("')checked='checked'#end><label for='").append(checkboxId);
				html.append("'>").append(n).append("</label></td>");
				// l counts up to column - 1 before resetting, so a new row starts after every column
				// options, e.g. every third option for column 3. A column of 0 or less keeps all
				// options in one row.
				if(column > 0){
					if(l < column - 1){
						l++;
					}else{
						l = 0;
						html.append("</tr><tr>");
					}
				}
			}
			html.append("</tr></table>");
		}else{
			html.append("<input style='vertical-align:middle;margin-top:-2px; margin-bottom:1px;'");
			__component(html);
			html.append(" type='checkbox' value='true' #if($");
			html.append(builder.getBindedName()).append('.').append(componentName);
			// Boolean properties are tested directly; other types are compared with the string
			// "true".
			if(!accessor.isBoolean()){
				html.append(" == \"true\"");
			}
			html.append(")checked='checked'#end/><label for='");
			html.append(componentId).append("'>");
			html.append(name).append("</label>");
		}
	}

}
