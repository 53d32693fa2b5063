/*
 * Subclass of Spring Security's AuthenticationException, so that framework's authentication flow
 * handles it like other authentication failures.
 */
package cn.bralevia.kernel.exceptions;

import org.springframework.security.core.AuthenticationException;

public class MethodErrorException extends AuthenticationException{
	private static final long serialVersionUID = -1601306549505179217L;

	public MethodErrorException(String msg) {
		super(msg);
	}
	
}
