/*
 * Unchecked; the two-argument form fills the format with the text, for example ("%s exists",
 * "name") gives "name exists".
 */
package cn.bralevia.kernel.exceptions;

public class UniqueCheckException extends RuntimeException{
	private static final long serialVersionUID = 5122901439873886755L;

	public UniqueCheckException(String msg) {
		super(msg);
	}

	public UniqueCheckException(String format, String msg) {
		super(String.format(format, msg));
	}

}
