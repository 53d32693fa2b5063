/*
 * Checked exception with no message; callers must declare or catch it.
 */
package cn.bralevia.kernel.exceptions;

public class NotEnoughSpaceException extends Exception{
	private static final long serialVersionUID = -146090577445784504L;
}
