/*
 * Unchecked exception with no message and only the default constructor.
 */
package cn.bralevia.kernel.exceptions;

public class BraleviaException extends RuntimeException{
	private static final long serialVersionUID = -2906824357220770318L;

}
