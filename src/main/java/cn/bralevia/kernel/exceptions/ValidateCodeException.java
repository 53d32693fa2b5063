package cn.bralevia.kernel.exceptions;

import org.springframework.security.core.AuthenticationException;

/**
 * Spring Security AuthenticationException carrying a message, handled by that framework like other
 * authentication failures.
 */
public class ValidateCodeException extends AuthenticationException{
	private static final long serialVersionUID = 7880781861311667992L;

	public ValidateCodeException(String msg) {
		super(msg);
	}
	
}
