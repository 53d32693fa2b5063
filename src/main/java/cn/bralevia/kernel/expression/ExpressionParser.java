/*
 * Exposes a parsed query: join alias map, where-clause text and value sources.
 */
package cn.bralevia.kernel.expression;

import java.util.Map;

public interface ExpressionParser {

	Map<String, String> joinMapped();

	String where();

	ExpressionValue[] values();

}
