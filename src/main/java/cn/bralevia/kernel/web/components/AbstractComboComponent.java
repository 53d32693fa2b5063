/*
 * Builds combo-type components whose options come either from an auto-registered data loader or
 * from a fixed URL. initComponent reads the AutoDataLoader annotation, asks the subclass's
 * builderHandler for a loader, feeds it the annotation's queries, registers it with the manager
 * and takes the multiple flag and URL from it. Without that annotation, the multiple flag comes
 * from the presence of ComboMultipleChecker. initComponentAttribute turns multiple and the
 * OnReload entries into script options, and initInputAttribute writes the url attribute, falling
 * back to the annotation value when no loader URL was set.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.annotations.QueryExpression;
import cn.bralevia.kernel.descriptors.UIClassDescriptor;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.components.AsComboBox;
import cn.bralevia.kernel.web.annotations.components.AsComboGrid;
import cn.bralevia.kernel.web.annotations.components.AsComboTree;
import cn.bralevia.kernel.web.annotations.components.ComboMultipleChecker;
import cn.bralevia.kernel.web.annotations.components.OnReload;
import cn.bralevia.kernel.web.handlers.loader.ComboAutoLoaderHandler;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public abstract class AbstractComboComponent extends UIComponent{
	/**
	 * Targets refreshed when this combo's value changes; the array must be non-null, and an empty
	 * array emits no onChange handler.
	 */
	private final OnReload[] reloads;
	private String href;
	private boolean multiple;
	private final String value;
	protected ComboAutoLoaderHandler handler;
	protected AbstractComboComponent(String type, String value, ComponentPropertyParser componentParser, UIPropertyAccessor accessor, OnReload[] reloads) {
		super(type, componentParser, accessor);
		this.reloads = reloads;
		this.value = value;
	}
	
	@Override
	protected void initComponent(UIPropertyBuilder builder){
		AutoDataLoader autoLoader = accessor.getAnnotation(AutoDataLoader.class);
		if(null != autoLoader){
			StandardAutoManager manager = builder.getManager();
			try {
				// Any failure while building or registering the handler is printed and swallowed,
				// so multiple and href are left untouched and rendering still continues.
				handler = builderHandler(manager, autoLoader);
				if(null != handler){
					for(QueryExpression expression : autoLoader.queries()){
						handler.addExpression(expression);
					}
					manager.register(handler);
					multiple = handler.isMultiple();
					href = handler.getUrl();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}else{
			multiple = accessor.isAnnotationPresent(ComboMultipleChecker.class);
		}
		// defaultValue is the inverse of multiple: true for single-select, false for multi-select.
		defaultValue = multiple ? false : true;
	}
	
	@Override
	protected void initComponentAttribute(StringBuilder script, UIPropertyBuilder builder) {
		if(multiple){
			script.append(", multiple:true");
		}
		if(reloads.length > 0){
			final UIClassDescriptor descriptor = accessor.getDescriptor();
			script.append(",onChange:function(nv, ov){");
			for(int i = 0; i < reloads.length; i++){
				OnReload rl = reloads[i];
				// Script entries are copied verbatim into the onChange body, where nv and ov hold
				// the new and old values.
				if(rl.isScript()){
					script.append(rl.value());
					continue;
				}
				// The target is looked up by property name on the same class; unknown names, and
				// properties carrying none of the three combo annotations, are skipped silently.
				UIPropertyAccessor pa = descriptor.get(rl.value());
				if(null == pa) continue;
				AsComboBox cb = pa.getAnnotation(AsComboBox.class);
				if(null != cb){
					// E.g. value 'city' with argName 'province' reloads #city from its
					// data-loader-url plus '&province='+nv and a random '_' parameter that keeps
					// the request from being served from cache.
					script.append("jQuery('#").append(rl.value()).append("').buppancombo('reload',jQuery('#").append(rl.value());
					script.append("').data('data-loader-url')+'&").append(rl.argName()).append("='+nv+'&_='+Math.random());");
					continue;
				}
				AsComboTree ct = pa.getAnnotation(AsComboTree.class);
				if(null != ct){
					script.append("jQuery('#").append(rl.value()).append("').buptreecombo('reload',jQuery('#").append(rl.value());
					script.append("').data('data-loader-url')+'&").append(rl.argName()).append("='+nv+'&_='+Math.random());");
					continue;
				}
				AsComboGrid cg = pa.getAnnotation(AsComboGrid.class);
				if(null != cg){
					// Grids are reloaded with a parameter object instead, e.g. {province:nv}.
					script.append("jQuery('#").append(rl.value()).append("').bupgridcombo('grid').bupgrid('reload', {").append(rl.argName()).append(":nv});");
					continue;
				}
			}
			script.append("}");
		}
	}
	
	protected abstract ComboAutoLoaderHandler builderHandler(StandardAutoManager builderInitializer, AutoDataLoader autoLoader) throws Throwable;
	
	@Override
	protected void initInputAttribute(StringBuilder html, StringBuilder settings, UIPropertyBuilder builder) {
		super.initInputAttribute(html, settings, builder);
		// A URL from the loader wins; otherwise a value starting with '/' is resolved through
		// builder.path and any other value is used as is.
		if(StringHelper.isEmpty(href)){
			if(null != value && value.startsWith("/")){
				href = builder.path(value);
			}else{
				href = value;
			}
		}
		// The separator depends on whether the URL already has a query: 'list' becomes
		// 'list?name=$!{bound.id}' and 'list?a=1' becomes 'list?a=1&name=...', where name is the
		// property name and bound is the builder's bound object name.
		html.append(" url='").append(href).append(href.indexOf('?') == -1 ? "?" : "&")
		.append(componentName).append("=$!{").append(builder.getBindedName())
		.append(".id}'");
	}
}
