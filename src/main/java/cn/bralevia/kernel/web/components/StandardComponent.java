/*
 * Writes the markup for an AsComponent property by passing the annotation's value to its type's
 * parse method, which appends straight into the builder's init HTML; the parser and accessor
 * arguments are not kept.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.components.AsComponent;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class StandardComponent implements Component{
	private final AsComponent com;

	public StandardComponent(ComponentPropertyParser property, UIPropertyAccessor accessor, AsComponent com) {
		this.com = com;
	}

	@Override
	public void build(UIPropertyBuilder builder) {
		this.com.type().parse(builder.getInitHtml(), this.com.value());
	}
}
