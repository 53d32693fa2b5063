/*
 * Configures the buptimespinner widget for an AsTimeSpinner property by adding options to the init
 * script that UIComponent writes.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.components.AsTimeSpinner;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class TimeSpinnerComponent extends UIComponent{
	private final AsTimeSpinner com;

	public TimeSpinnerComponent(ComponentPropertyParser property, UIPropertyAccessor accessor, AsTimeSpinner com) {
		super("buptimespinner", property, accessor);
		this.com = com;
	}

	@Override
	protected void initComponentAttribute(StringBuilder script, UIPropertyBuilder builder) {
		// NaN means max or min is unset, and increment and highlight are sent only when positive.
		// Each option begins with a comma because it follows disabled:false.
		if(!Double.isNaN(this.com.max())){
			script.append(",max:").append(this.com.max());
		}
		if(!Double.isNaN(this.com.min())){
			script.append(",min:").append(this.com.min());
		}
		if(this.com.increment() > 0){
			script.append(",increment:").append(this.com.increment());
		}
		if(this.com.highlight() > 0){
			script.append(",highlight:").append(this.com.highlight());
		}
		if(this.com.showSeconds()){
			script.append(",withSecond:true");
		}
	}
}
