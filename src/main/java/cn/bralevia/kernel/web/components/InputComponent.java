/*
 * Renders a plain text input through the AbstractInputComponent base. It fills the input's value
 * from the bound property and attaches the validator when validation is on.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class InputComponent extends AbstractInputComponent {

	public InputComponent(ComponentPropertyParser property,
			UIPropertyAccessor accessor) {
		super(property, accessor);
	}

	@Override
	protected void initInputAttribute(StringBuilder html, StringBuilder settings,
			UIPropertyBuilder builder) {
		super.initInputAttribute(html, settings, builder);
		html.append(" value='$!{").append(builder.getBindedName());
		// The result looks like value='$!{bound.name...}', with ESCAPE_VALUE's text inserted just
		// before the closing brace.
		html.append('.').append(componentName).append(ESCAPE_VALUE).append("}'");
	}

	@Override
	protected void parser(UIPropertyBuilder builder) {
		input(builder);
		if(validate){
			builder.getInitBlock().append("jQuery('#").append(componentId).append("').bupvalidator();");
		}
	}
}
