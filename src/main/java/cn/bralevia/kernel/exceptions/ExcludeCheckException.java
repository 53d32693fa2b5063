/*
 * Unchecked exception that only carries a caller-supplied message.
 */
package cn.bralevia.kernel.exceptions;

public class ExcludeCheckException extends RuntimeException{
	private static final long serialVersionUID = -2526565339475199854L;

	public ExcludeCheckException(String msg) {
		super(msg);
	}

}
