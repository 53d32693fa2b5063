/*
 * Renders a bound property as an HTML select whose template directives mark the stored value as
 * selected, and writes any jQuery setup script into the builder's init block. parser builds one of
 * three shapes: a year select, optionally followed by a month select, when the property carries
 * AsMonthly; a bupbasecombo combo box; or a plain select. __parseOption merges options from four
 * sources, and each option goes through __optionString or __optionNumber depending on whether the
 * property is numeric.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.IOptionArray;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.annotations.components.AsMonthly;
import cn.bralevia.kernel.web.annotations.components.AsSelector;
import cn.bralevia.kernel.web.annotations.components.EnumSelector;
import cn.bralevia.kernel.web.annotations.components.SelectorOption;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

import java.lang.reflect.Method;
import java.util.Calendar;

public class SelectorComponent extends AbstractComponent{
	private final AsSelector com;

	public SelectorComponent(ComponentPropertyParser property, UIPropertyAccessor accessor, AsSelector asSelector) {
		super(property, accessor);
		this.com = asSelector;
	}

	/**
	 * The selected test compares the bound property with the value as a quoted string, so value a
	 * yields #if(${b.name}=="a").
	 */
	private void __optionString(StringBuilder html, String bindedName, String value, String text){
		html.append("<option value='").append(value);
		html.append("' #if(${").append(bindedName).append('.').append(componentName);
		html.append("}==\"").append(value).append("\")selected='selected'#end>").append(text).append("</option>");
	}
	
	private void __optionNumber(StringBuilder html, String bindedName, String value, String text){
		 __optionNumber(html, bindedName, componentName, value, text);
	}
	
	/**
	 * The value is left unquoted in the test, so the property is compared as a number. The
	 * explicit property name lets the month select test a property other than componentName.
	 */
	private void __optionNumber(StringBuilder html, String bindedName, String componentName, String value, String text){
		html.append("<option value='").append(value);
		html.append("' #if(${").append(bindedName).append('.').append(componentName);
		html.append("}==").append(value).append(")selected='selected'#end>").append(text).append("</option>");
	}
	
	@Override
	protected void parser(UIPropertyBuilder builder) {
		StringBuilder html = builder.getInitHtml();
		String bindedName = builder.getBindedName();
		
		html.append("<select");
		__component(html);
		AsMonthly monthly = this.accessor.getAnnotation(AsMonthly.class);
		if(null != monthly){
			html.append('>');
			
			// Year options run from the current year plus start through the current year plus end,
			// inclusive. With start -1 and end 1 and a current year Y, the options are Y-1, Y and
			// Y+1, each used as both value and text.
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int start = year + monthly.start();
			int end = year + monthly.end();
			for(; start <= end; start++){
				String ss = String.valueOf(start);
				__optionNumber(html, bindedName, ss, ss);
			}
			html.append("</select> 年 ");
			
			
			// Month values are 0 to 11 with labels 1 to 12, which matches Calendar's zero-based
			// months. The select is named by monthly.value() and is tested against that property
			// of the bound object.
			if(!monthly.annual()){
				String month = monthly.value();
				html.append("<select name='").append(month).append("'>");
				for(int i = 0; i < 12; i++){
					String v = String.valueOf(i);
					String n = String.valueOf(i+1);
					__optionNumber(html, bindedName, month, v, n);
				}
				html.append("</select> 月");
			}
		}else{
			html.append(" style='width:").append(componentWidth()).append("px;'");
			
			if(this.com.comboBox()){
				html.append('>');
				__parseOption(html, bindedName);
				html.append("</select>");
				
				StringBuilder block = builder.getInitBlock();
				
				block.append("jQuery('#").append(this.componentId).append("').bupbasecombo({editable:false");
				if(this.com.multiple()) {
					block.append(",multiple:true");
				}
				
				String oc = this.com.onChange();
				if(StringHelper.isNotEmpty(oc)){
					// In the handler, id holds the entity id element's value, or 0 when that value
					// is not numeric. The onChange code is inserted as written, so it can use
					// newValue, oldValue and id.
					block.append(",onChange:function(newValue, oldValue){var id=jQuery('#");
					block.append(builder.getEntityId()).append("').val();if(!jQuery.isNumeric(id)){id=0;}");
					block.append(oc)
					.append("}");
				}
				block.append("});");
			}else{
				if(this.com.multiple()){
					html.append(" multiple='multiple'>");
				}else{
					// Only single selects get the title, and it is written as raw markup ahead of
					// the options.
					html.append('>').append(this.com.title());
				}
				
				__parseOption(html, bindedName);
				html.append("</select>");
				String oc = this.com.onChange();
				StringBuilder block = builder.getInitBlock();
				if(StringHelper.isNotEmpty(oc)){
					block.append("jQuery('#").append(this.componentId).append("').change(function(){var id=jQuery('#");
					block.append(builder.getEntityId()).append("').val();if(!jQuery.isNumeric(id)){id=0;}");
					block.append(oc).append("});");
				}
			}
		}
	}

	private void __parseOption(StringBuilder html, String bindedName) {
		// Options are written in this order: the type's parse of modelOptions, then the annotation
		// options, then the option array, then the enum constants.
		this.com.type().parse(html, this.com.modelOptions());
		
		boolean isNum = this.accessor.isNumber();
		for(int i = 0; i<this.com.value().length; i++){
			SelectorOption opt = this.com.value()[i];
			String v = opt.value();
			String n = opt.name();
			// An empty value is replaced by the option's index. The name falls back to the value
			// only when a value is given, so ("", "A") gives value 0, text A, and ("x", "") gives
			// value x, text x.
			if(StringHelper.isEmpty(v)){
				v = Integer.toString(i);
			}else if(StringHelper.isEmpty(n)){
				n = v;
			}
			if(isNum){
				__optionNumber(html, bindedName, v, n);
			}else{
				__optionString(html, bindedName, v, n);
			}
		}
		
		IOptionArray optionArray = this.accessor.getOptionArray();
		if(null != optionArray){
			String[] options = optionArray.array();
			int offset = optionArray.offset();
			int[] excludes = optionArray.excludes();
			if(null != excludes){
				outer:
				for(int i = optionArray.start(), len = optionArray.end(); i < len; i++){
					for(int j : excludes){
						if( j == i){
							continue outer;
						}
					}
					__option(html, bindedName, isNum, options, offset, i);
				}
			}else{
				for(int i = optionArray.start(), len = optionArray.end(); i < len; i++){
					__option(html, bindedName, isNum, options, offset, i);
				}
			}
		}
		
		EnumSelector es = this.accessor.getAnnotation(EnumSelector.class);
		if(null !=  es){
			try{
				Class<?> cls = es.value();
				Method m = cls.getMethod("values");
				// textProperty names a public no-argument method that is called on each constant,
				// and its result is cast to String.
				Method t = cls.getMethod(es.textProperty());
				// values() is static, so it is invoked with a null target. Enum options are always
				// compared as numbers, with values 0, 1, 2… in declaration order. Any failure is
				// raised to the caller as an IllegalStateException.
				Object[] vs = (Object[]) m.invoke(null);
				int i = 0;
				for(Object v : vs){
					__optionNumber(html, bindedName, String.valueOf(i++), (String)t.invoke(v));
				}
			}catch(Exception e){
				throw new IllegalStateException("Cannot build enum options for " + es.value().getName() + "." + es.textProperty(), e);
			}
		}
	}

	/**
	 * A numeric option uses index plus offset as its value, so with offset 1 entry 0 gets value 1.
	 * A string option uses the entry as both value and text.
	 */
	private void __option(StringBuilder html, String bindedName, boolean isNum, String[] options, int offset, int i) {
		String n = options[i];
		if(isNum){
			String v = Integer.toString(i + offset);
			__optionNumber(html, bindedName, v, n);
		}else{
			__optionString(html, bindedName, n, n);
		}
	}

}
