/*
 * Keeps the AsPropertyEditor annotation for a property and exposes it through getCom. Its parser
 * writes no markup, so the annotation reaches other code only through getCom.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.components.AsPropertyEditor;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class PropertyEditorComponent extends AbstractComponent {

	private final AsPropertyEditor com;

	public PropertyEditorComponent(ComponentPropertyParser property, UIPropertyAccessor accessor,
			AsPropertyEditor com) {
		super(property, accessor);
		this.com = com;
	}

	@Override
	protected void parser(UIPropertyBuilder builder) {
		
	}

	public AsPropertyEditor getCom() {
		return com;
	}
}
