/*
 * Holds a named query parameter and renders it as "name:value" or "name=value", with the value
 * text produced by its QueryParameterType.
 */
package cn.bralevia.kernel.expression;

public class QueryParameter {

	protected final String name;
	protected final String value;
	protected final QueryParameterType type;
	/**
	 * Kept apart from type and not used in rendering; null until set.
	 */
	private String parameterType;

	public QueryParameter(String name, String value, QueryParameterType type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	public QueryParameter(String name, String value) {
		this.name = name;
		this.value = value;
		this.type = QueryParameterType.DIRECT;
	}

	public void parameter(StringBuilder params) {
		// Dots in the name become underscores; e.g. name "a.b", value "x" and type INPUT give
		// a_b:jQuery('#x').val().
		params.append(this.name.replace('.', '_')).append(':');
		this.value(params);
	}

	public void request(StringBuilder href) {
		href.append(this.name.replace('.', '_')).append('=');
		this.value(href);
	}

	public void value(StringBuilder sb) {
		this.type.parse(sb, value);
	}

	/**
	 * Compares names only, so parameters with different values or types still match.
	 */
	public boolean check(QueryParameter other) {
		return this.name.equals(other.name);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getParameterType() {
		return parameterType;
	}

	public void setParameterType(String parameterType) {
		this.parameterType = parameterType;
	}

}
