package cn.bralevia.kernel.expression;

/**
 * On true the parser adds no value of its own, so the resolver must add its value and placeholder
 * itself.
 */
public interface IExpressionResolver {
	/**
	 * 
	 * @param expression
	 * @param seParser
	 * @return 已处理，返回true
	 */
	boolean resolver(String expression, StandardExpressionParser seParser)throws Exception;
}
