/*
 * Unchecked exception whose message is always the same fixed text.
 */
package cn.bralevia.kernel.exceptions;

public class ProhibitedActionException extends RuntimeException{
	private static final long serialVersionUID = 1958145558077049143L;

	public ProhibitedActionException() {
		super("该操作已被禁止!");
	}

}
