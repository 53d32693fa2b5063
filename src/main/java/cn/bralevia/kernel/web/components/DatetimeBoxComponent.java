/*
 * Renders a date-time input widget through the UIComponent base, adding a non-editable flag and a
 * seconds flag to its option script.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.components.AsDatetimeBox;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class DatetimeBoxComponent extends UIComponent{

	/**
	 * Taken from the annotation's showSeconds, or true when the widget is built without an
	 * annotation.
	 */
	private final boolean showSeconds;
	
	public DatetimeBoxComponent(
			ComponentPropertyParser property,
			UIPropertyAccessor accessor,
			AsDatetimeBox asDatetimeBox) {
		super("bupdatetimeinput", property, accessor);
		this.showSeconds = asDatetimeBox.showSeconds();
	}

	public DatetimeBoxComponent(
			ComponentPropertyParser property,
			UIPropertyAccessor accessor) {
		super("bupdatetimeinput", property, accessor);
		this.showSeconds = true;
	}

	@Override
	protected void initComponentAttribute(StringBuilder script, UIPropertyBuilder builder) {
		// Writes the seconds setting as a literal JavaScript boolean. For example, with
		// showSeconds off the script gets ",editable:false, withSecond:false".
		script.append(",editable:false, withSecond:");
        if(showSeconds){
        	script.append("true");
        }else{
        	script.append("false");
        }
	}
}
