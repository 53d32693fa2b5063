/*
 * A three-valued flag that lets a setting stay undefined, besides true or false.
 */
package cn.bralevia.kernel.util;

public enum BoolType {
	UNDEFINED,
	TRUE,
	FALSE
}
