/*
 * Declares one check that takes a name and returns a boolean.
 */
package cn.bralevia.kernel.expression;

public interface ExpressionObject {

	boolean checkName(String name);

}
