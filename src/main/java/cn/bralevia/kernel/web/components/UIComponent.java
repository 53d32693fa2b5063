/*
 * Base for input components backed by a jQuery widget. parser runs the initComponent hook, then
 * writes the widget script, then the input markup. The script has the form
 * jQuery('#id').type({disabled:false...}); subclasses add options through initComponentAttribute,
 * and the input gets a template-bound value attribute unless defaultValue is cleared.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public abstract class UIComponent extends AbstractInputComponent {
	protected final String type;
	/**
	 * When false, initInputAttribute writes no value attribute.
	 */
	protected boolean defaultValue = true;

	protected UIComponent(String type, ComponentPropertyParser componentParser, UIPropertyAccessor accessor) {
		super(componentParser, accessor);
		this.type = type;
	}
	
	protected void initComponent(UIPropertyBuilder builder){	}

	@Override
	protected void parser(UIPropertyBuilder builder) throws Exception {
		initComponent(builder);
		function(builder);
		input(builder);
	}
	
	protected void function(UIPropertyBuilder builder){
		StringBuilder script = builder.getInitBlock();
		script.append("jQuery('#").append(this.componentId).append("').").append(this.type).append("({disabled:false");
		initComponentAttribute(script, builder);
		script.append("});");
	}
	
	protected void initComponentAttribute(StringBuilder script, UIPropertyBuilder builder){
		
	}
	
	@Override
	protected void initInputAttribute(StringBuilder html, StringBuilder settings, UIPropertyBuilder builder) {
		super.initInputAttribute(html, settings, builder);
		if(this.defaultValue){
			html.append(" value='$!{").append(builder.getBindedName()).append('.').append(componentName).append(ESCAPE_VALUE).append("}'");
		}
	}
}
