/*
 * Renders a numeric input widget through UIComponent under bupnuminput. It turns the AsNumberBox
 * limits, precision, prefix and suffix into entries in the widget's option script, and leaves out
 * any setting still at its unset value.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.annotations.components.AsNumberBox;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class NumberBoxComponent extends UIComponent{

	private final double max;
	private final double min;
	private final double precision;
	private final String prefix;
	private final String suffix;

	public NumberBoxComponent(ComponentPropertyParser property,
			UIPropertyAccessor accessor, AsNumberBox asNumberBox) {
		super("bupnuminput", property, accessor);
		this.max = asNumberBox.max();
		this.min = asNumberBox.min();
		this.precision = asNumberBox.precision();
		this.prefix = asNumberBox.prefix();
		this.suffix = asNumberBox.suffix();
	}

	public NumberBoxComponent(ComponentPropertyParser property,
			UIPropertyAccessor accessor) {
		super("bupnuminput", property, accessor);
		// NaN marks an absent bound, and null marks an absent prefix or suffix, so this
		// annotation-free constructor adds no options.
		this.max = Double.NaN;
		this.min = Double.NaN;
		this.precision = 0;
		this.prefix = null;
		this.suffix = null;
	}

	@Override
	protected void initComponentAttribute(StringBuilder script, UIPropertyBuilder builder) {
		// Doubles print in Java form, so a max of 100 appears as ",max:100.0". A precision of 0 or
		// less is left out.
		if(!Double.isNaN(max)) script.append(",max:").append(max);
		if(!Double.isNaN(min)) script.append(",min:").append(min);
		if(precision > 0) script.append(",precision:").append(precision);
		if(StringHelper.isNotEmpty(prefix)){
			script.append(",prefix:'").append(prefix).append('\'');
		}
		if(StringHelper.isNotEmpty(suffix)){
			script.append(",suffix:'").append(suffix).append('\'');
		}
	}
}
