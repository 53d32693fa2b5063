/*
 * Writes a named script entry that reads one property of a component expression, guarding against
 * null: name dept, component c and value id give dept:(c==null?null:c.id).
 */
package cn.bralevia.kernel.web.html.grid;

import cn.bralevia.kernel.expression.QueryParameter;

/**
 * 组件参数
 *
 */
public class ComponenetParameter extends QueryParameter{
	
	private final String component;
	
	public ComponenetParameter(String name, String component, String value) {
		super(name, value);
		this.component = component;
	}

	@Override
	public void parameter(StringBuilder params) {
		params.append(name).append(":(");
		params.append(component).append("==null?null:");
		params.append(component).append('.').append(value).append(')');
	}
}
