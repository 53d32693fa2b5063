/*
 * Extends Throwable directly, so catch (Exception e) blocks do not catch it.
 */
package cn.bralevia.kernel.exceptions;

public class HandleException extends Throwable{
	private static final long serialVersionUID = -3496419234635708038L;

}
