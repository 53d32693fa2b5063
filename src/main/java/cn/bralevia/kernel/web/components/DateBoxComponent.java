/*
 * Renders a date input widget through the UIComponent base under the name bupdateinput, and both
 * constructors yield the same widget.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.components.AsDateBox;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class DateBoxComponent extends UIComponent {
	
	public DateBoxComponent(
			ComponentPropertyParser property,
			UIPropertyAccessor accessor,
			AsDateBox asDateBox) {
		super("bupdateinput", property, accessor);
	}
	
	public DateBoxComponent(
			ComponentPropertyParser property,
			UIPropertyAccessor accessor) {
		super("bupdateinput", property, accessor);
	}

	@Override
	protected void initComponentAttribute(StringBuilder script, UIPropertyBuilder builder) {
		// Sets editable to false in the widget's option script. The leading comma joins it to the
		// options that the base has already written.
		script.append(",editable:false");
	}
}
