package cn.bralevia.kernel.security;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Base of the controllers: gives the user of the current request from Spring Security's context.
 */
public abstract class AuthenticatedUserDetails {

	/**
	 * The logged-in user, or null when the request is anonymous.
	 */
	protected LogonUser getUser() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (null != authentication && authentication.getPrincipal() instanceof LogonUser) {
			return (LogonUser) authentication.getPrincipal();
		}
		return null;
	}

	/**
	 * The login name of the current user, or null when anonymous.
	 */
	protected String getUsername() {
		LogonUser user = getUser();
		return null == user ? null : user.getUsername();
	}
}
