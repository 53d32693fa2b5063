/*
 * Unchecked exception carrying only the message passed to its constructor.
 */
package cn.bralevia.kernel.exceptions;

public class PasswordVerifierException extends RuntimeException{
	private static final long serialVersionUID = -7892009279269877315L;

	public PasswordVerifierException(String message) {
		super(message);
	}
}
