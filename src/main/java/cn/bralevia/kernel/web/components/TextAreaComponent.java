/*
 * Renders a property as a textarea sized by componentWidth, with an optional rows attribute, whose
 * body is the bound value from the template.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.components.AsTextArea;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class TextAreaComponent extends AbstractComponent{
	private final AsTextArea com;

	public TextAreaComponent(ComponentPropertyParser property, UIPropertyAccessor accessor, AsTextArea asTextArea) {
		super(property, accessor);
		this.com = asTextArea;
	}

	@Override
	protected void parser(UIPropertyBuilder builder){
		int width = componentWidth();
		StringBuilder html = builder.getInitHtml();
		html.append("<textarea");
		__component(html);
		html.append("style='width:").append(width).append("px;");
		int r = this.com.rows();
		// When rows is positive, the quote written before rows closes the style attribute;
		// otherwise the quote at the start of the final append closes it.
		if(r > 0){
			html.append("' rows='").append(r);
		}
		String bindedName = builder.getBindedName();
		// The $! form renders nothing when the property is null.
		html.append("'>$!{").append(bindedName).append('.').append(componentName).append("}</textarea>");
	}
}
