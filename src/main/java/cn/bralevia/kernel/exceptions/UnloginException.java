/*
 * Unchecked exception with no message, only the default constructor.
 */
package cn.bralevia.kernel.exceptions;

public class UnloginException extends RuntimeException{
	private static final long serialVersionUID = -3606332913113539015L;
}
