package cn.bralevia.kernel.exceptions;

/**
 * Unchecked and without a message, so getMessage() returns null.
 */
public class PrivilegeException extends RuntimeException{
	private static final long serialVersionUID = -4712721596634280482L;
}
