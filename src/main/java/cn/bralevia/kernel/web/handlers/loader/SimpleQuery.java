/*
 * Base filter that keeps the request parameter, the property and a condition text such as
 * x.age>=?; subclasses convert the values.
 */
package cn.bralevia.kernel.web.handlers.loader;

abstract class SimpleQuery {
	final String source;
	final String name;
	final String and;

	SimpleQuery(String source, String name, String opt){
		this.source = source;
		this.name = name;
		this.and = "x." + this.name + opt + "?";
	}


	abstract Object to(String value);
}
