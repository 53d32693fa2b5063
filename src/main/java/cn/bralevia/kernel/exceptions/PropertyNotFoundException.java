/*
 * Unchecked exception with only the default, message-less constructor.
 */
package cn.bralevia.kernel.exceptions;

public class PropertyNotFoundException extends RuntimeException{
	private static final long serialVersionUID = 277134571870654009L;
}
