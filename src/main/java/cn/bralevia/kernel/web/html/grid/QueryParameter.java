/*
 * Holds a name and value and writes them into a builder, either as a script object entry
 * name:value or as a URL query pair name=value.
 */
package cn.bralevia.kernel.web.html.grid;

public class QueryParameter {
	protected final String name;
	protected final String value;

	public QueryParameter(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}
	
	public void parameter(StringBuilder params){
		params.append(name).append(':').append(value);
	}
	
	public void request(StringBuilder href){
		href.append(name).append('=').append(value);
	}
	
	/**
	 * Compares names only, so pairs with equal names but different values count as matching.
	 */
	public boolean check(QueryParameter other){
		return this.name.equals(other.name);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
