/*
 * Renders a numeric spinner through the same bupnuminput widget as the number box, reading max,
 * min and increment from the annotation on each build.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.components.AsNumberSpinner;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class NumberSpinnerComponent extends UIComponent{

	private final AsNumberSpinner com;
	
	public NumberSpinnerComponent(ComponentPropertyParser property,
			UIPropertyAccessor accessor, AsNumberSpinner asNumberSpinner) {
		super("bupnuminput", property, accessor);
		this.com = asNumberSpinner;
	}

	@Override
	protected void initComponentAttribute(StringBuilder script, UIPropertyBuilder builder) {
		if(!Double.isNaN(com.max())) script.append(",max:").append(com.max());
		if(!Double.isNaN(com.min())) script.append(",min:").append(com.min());
		// A NaN bound or a non-positive increment is left out. For example, min NaN with max 10
		// writes only the max entry.
		if(com.increment() > 0) script.append(",increment:").append(com.increment());
	}
}
