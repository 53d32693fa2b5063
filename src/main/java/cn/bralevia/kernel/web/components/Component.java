/*
 * Contract for form widgets that write their markup into a builder.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.web.html.UIPropertyBuilder;

public interface Component {
	int fontSize = 12;

	void build(UIPropertyBuilder builder) throws Exception;
}
