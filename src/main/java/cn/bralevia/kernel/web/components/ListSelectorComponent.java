/*
 * Holds a list selector's annotation for a property, and its parser writes nothing to the builder.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.impl.ObjectPropertyAccessorImpl;
import cn.bralevia.kernel.web.annotations.components.AsListSelector;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class ListSelectorComponent extends AbstractComponent {

	private final AsListSelector com;

	public ListSelectorComponent(ComponentPropertyParser property,
			ObjectPropertyAccessorImpl accessor, AsListSelector com) {
		super(property, accessor);
		this.com = com;
	}

	@Override
	protected void parser(UIPropertyBuilder builder) {
		
	}
}
