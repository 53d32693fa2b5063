/*
 * Renders a property's fixed options as radio buttons in a table, each preselected by a Velocity
 * check against the bound property. The annotation's column count controls where rows wrap.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.annotations.components.AsRadio;
import cn.bralevia.kernel.web.annotations.components.SelectorOption;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class RadioComponent extends AbstractComponent {
	
	private final AsRadio asRadio;
	public RadioComponent(ComponentPropertyParser property,
			UIPropertyAccessor accessor, AsRadio asRadio) {
		super(property, accessor);
		this.asRadio = asRadio;
	}

	@Override
	protected void parser(UIPropertyBuilder builder) {
		StringBuilder html = builder.getInitHtml();
		html.append("<table border='0' cellspacing='0' cellpadding='0' style='padding:0;margin:0;'><tr>");
		int l = 0;
		int c = asRadio.column();
		boolean isNum = accessor.isNumber();
		for(int i = 0; i < asRadio.value().length; i++){
			SelectorOption opt = asRadio.value()[i];
			String v = opt.value(), n = opt.name();
			// An option with no value takes its index as its value. An option with a value but no
			// name uses the value as its label.
			if(StringHelper.isEmpty(v)){
				v = Integer.toString(i);
			}else if(StringHelper.isEmpty(n)){
					n = v;
			}
			String radioId = componentId + '-' + i;
			html.append("<td align='left'><input type='radio' name='").append(componentName);
			html.append("' style='vertical-align:middle;margin-top:-2px;margin-bottom:1px;' id='").append(radioId);
			html.append("' value='").append(v);
			html.append("' #if($").append(builder.getBindedName());
			html.append('.').append(componentName);
			html.append(" == ");
			// Numeric properties compare against the bare value and others against a quoted
			// string, giving == 1 for numbers and == "1" otherwise.
			if(isNum){
				html.append(v);
			}else{
				html.append('"').append(v).append('"');
			}
			html.append(")checked='checked'#end>");
			html.append("<label for='").append(radioId);
			html.append("'>").append(n).append("</label></td>");
			// l counts the cells in the current row, and a new row opens after c cells. For
			// example, c = 3 with 7 options gives rows of 3, 3 and 1, while a column of 0 or less
			// keeps all options on one row.
			if(c > 0){
				if(l < c - 1){
					l++;
				}else{
					l = 0;
					html.append("</tr><tr>");
				}
			}
		}
		html.append("</tr></table>");
	}
}
