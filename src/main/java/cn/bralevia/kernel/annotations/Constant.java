/*
 * Shared width defaults; interface fields are implicitly public static final constants.
 */
package cn.bralevia.kernel.annotations;

public interface Constant{
	int DEFAULT_HEAD_WIDTH = 100;
	int DEFAULT_WIDTH = 205;
}
