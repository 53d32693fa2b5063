/*
 * Declares ways to add a query parameter, as an object or from name and value, with or without a
 * type.
 */
package cn.bralevia.kernel.expression;

public interface IExpressionParameter {

	void addQueryParameter(QueryParameter queryParameter);

	void addQueryParameter(String name, String value, QueryParameterType type);

	void addQueryParameter(String name, String value);

}
