/*
 * Renders a password input sized to the component width, with the shared attributes coming from
 * __component. No value attribute is written, so the field renders empty.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.components.AsPassword;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class PasswordComponent extends AbstractComponent{

	public PasswordComponent(ComponentPropertyParser property, UIPropertyAccessor accessor,
			AsPassword asPassword) {
		super(property, accessor);
	}

	@Override
	protected void parser(UIPropertyBuilder builder) {
		int width = componentWidth();
		StringBuilder html = builder.getInitHtml();
		html.append("<input type='password'");
		__component(html);
		html.append("style='width:").append(width).append("px;'/>");
	}
}
