/*
 * Supplies the tree-style combo widget for a form property. The constructor passes the widget
 * name, the annotation's value and its reload flag to the combo base, and builderHandler picks the
 * data-loader handler that feeds the tree.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.AjaxTreeLoader;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.components.AsComboTree;
import cn.bralevia.kernel.web.handlers.loader.ComboAutoLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.ComboTreeAjaxAutoLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.ComboTreeAutoLoaderHandler;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class ComboTreeComponent extends AbstractComboComponent {

	public ComboTreeComponent(ComponentPropertyParser property, UIPropertyAccessor accessor, AsComboTree asComboTree) {
		super("buptreecombo", asComboTree.value(), property, accessor, asComboTree.reload());
	}

	@Override
	protected ComboAutoLoaderHandler builderHandler(StandardAutoManager builderInitializer, AutoDataLoader autoLoader)
			throws Throwable {
		
		// A property that also carries AjaxTreeLoader gets the Ajax-loading handler. Any other
		// property gets the plain tree loader handler, and both are bound to the property's field.
		if(accessor.isAnnotationPresent(AjaxTreeLoader.class)){
			return new ComboTreeAjaxAutoLoaderHandler(builderInitializer, autoLoader, accessor.getField());
		}
		return new ComboTreeAutoLoaderHandler(builderInitializer, autoLoader, accessor.getField());
	}
}
