/*
 * Login filter bound to "/j_spring_security_check" that turns a POST form into an authentication
 * request. attemptAuthentication rejects other HTTP methods, checks the verify code when that
 * check is enabled, then reads and trims the username and password. It decrypts the password with
 * RSAManager, attaches request details to the token and passes it to the authentication manager.
 * Parameter names can be changed through the setters. __authentication is the hook for building a
 * different token type.
 */
package cn.bralevia.handler.impl;

import cn.bralevia.kernel.exceptions.MethodErrorException;
import cn.bralevia.util.RSAManager;
import cn.bralevia.util.VerifyCodeHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.util.Assert;

/**
 * 对系统用户的认证处理
 *
 */
public class AuthenticationExtendFilter extends
		AbstractAuthenticationProcessingFilter {

	/**
	 * These are the default request parameter names used by obtainUsername and obtainPassword
	 * until setUsernameParameter or setPasswordParameter replaces them.
	 */
	public static final String SPRING_SECURITY_FORM_USERNAME_KEY = "j_username";
	public static final String SPRING_SECURITY_FORM_PASSWORD_KEY = "j_password";

	/**
	 * This fixed type argument is passed to VerifyCodeHelper.verify on every check.
	 */
	private static final int validateCodeType = 1;
	private String validateCodeParameter = "validateCode";
	private String usernameParameter = SPRING_SECURITY_FORM_USERNAME_KEY;
	private String passwordParameter = SPRING_SECURITY_FORM_PASSWORD_KEY;
	/**
	 * The verify-code check is on by default, and setUseVerifyCode(false) skips it.
	 */
	private boolean useVerifyCode = true;

	public AuthenticationExtendFilter() {
		super("/j_spring_security_check");
	}

	@Override
	public Authentication attemptAuthentication(HttpServletRequest request,
			HttpServletResponse response) throws AuthenticationException {
		// A non-POST request fails with MethodErrorException before any parameter is read.
		if (!"POST".equals(request.getMethod())) {
			throw new MethodErrorException("不支持非POST方式的请求!");
		}

		if (useVerifyCode) {
			// The check runs before the credentials are read. Any value it returns is not used, so
			// only an exception thrown inside it can stop the login here.
			VerifyCodeHelper.verify(request, validateCodeType, this
					.obtainValidateCodeParameter(request));
		}

		String username = this.obtainUsername(request);
		String password = this.obtainPassword(request);

		// The password parameter is trimmed first and then decrypted. Only the decrypted text goes
		// into the token.
		password = RSAManager.rsaManager.decryptJSString(password);

		AbstractAuthenticationToken authRequest = this.__authentication(
				request, username, password);

		// authenticationDetailsSource is inherited from AbstractAuthenticationProcessingFilter.
		authRequest.setDetails(authenticationDetailsSource
				.buildDetails(request));

		return this.getAuthenticationManager().authenticate(authRequest);
	}

	protected AbstractAuthenticationToken __authentication(
			HttpServletRequest request, String username, String password) {
		return new UsernamePasswordAuthenticationToken(username, password);
	}

	/**
	 * A missing parameter becomes "" and other values are trimmed, for example " admin " becomes
	 * "admin". Callers therefore never get null.
	 */
	private String __checkString(String value) {
		return null == value ? "" : value.trim();
	}

	public String obtainValidateCodeParameter(HttpServletRequest request) {
		return __checkString(request.getParameter(this.validateCodeParameter));
	}

	/**
	 * 获取用户名参数
	 * 
	 * @param request
	 * @return
	 */
	protected String obtainUsername(HttpServletRequest request) {
		return __checkString(request.getParameter(this.usernameParameter));
	}

	/**
	 * 获取密码参数
	 * 
	 * @param request
	 * @return
	 */
	protected String obtainPassword(HttpServletRequest request) {
		return __checkString(request.getParameter(this.passwordParameter));
	}

	/**
	 * 设置验证码参数
	 * 
	 * @param validateCodeParameter
	 */
	public void setValidateCodeParameter(String validateCodeParameter) {
		this.validateCodeParameter = validateCodeParameter;
	}

	/**
	 * 是否开启验证码的验证功能
	 * 
	 * @param useVerifyCode
	 */
	public void setUseVerifyCode(boolean useVerifyCode) {
		this.useVerifyCode = useVerifyCode;
	}

	/**
	 * 
	 * @see {@link UsernamePasswordAuthenticationFilter#setUsernameParameter(String)}
	 * @param usernameParameter
	 */
	public void setUsernameParameter(String usernameParameter) {
		// Assert.hasText throws IllegalArgumentException for a null, empty or whitespace-only
		// name. setValidateCodeParameter has no such check.
		Assert.hasText(usernameParameter,
				"Username parameter must not be empty or null");
		this.usernameParameter = usernameParameter;
	}

	/**
	 * 
	 * @see {@link UsernamePasswordAuthenticationFilter#setPasswordParameter(String)}
	 * @param passwordParameter
	 */
	public void setPasswordParameter(String passwordParameter) {
		Assert.hasText(passwordParameter,
				"Password parameter must not be empty or null");
		this.passwordParameter = passwordParameter;
	}

	public final String getUsernameParameter() {
		return usernameParameter;
	}

	public final String getPasswordParameter() {
		return passwordParameter;
	}

}
