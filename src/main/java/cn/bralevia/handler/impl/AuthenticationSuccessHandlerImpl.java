/*
 * Login success handler that records the login, calls the optional LoginSuccessHandler beans and
 * then redirects. A request saved by the request cache wins. Otherwise a "redirect-url" parameter
 * is used if it points inside this application. Otherwise the target is the first accessible
 * module's endpoint, then the module manager's endpoint, or its default endpoint for users whose
 * allowAccess is false. The session's last-exception attribute is cleared once a redirect is sent.
 */
package cn.bralevia.handler.impl;

import cn.bralevia.core.plugins.LoginRecordService;
import cn.bralevia.handler.LoginSuccessHandler;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.support.services.UserService;
import cn.bralevia.kernel.util.RequestHelper;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.DefaultRedirectStrategy;
import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.savedrequest.RequestCache;
import org.springframework.security.web.savedrequest.SavedRequest;
import org.springframework.util.StringUtils;

public class AuthenticationSuccessHandlerImpl implements
		AuthenticationSuccessHandler {

	private final Log logger = LogFactory.getLog(getClass());
	/**
	 * The qualifier picks the request cache bean that holds a request interrupted by the login.
	 */
	@Autowired
	@Qualifier("httpSessionRequestCache")
	private RequestCache requestCache;
	@Autowired
	private LoginRecordService loginRecordSevice;

	@Autowired(required = false)
	private List<LoginSuccessHandler> handlers;

	@Autowired
	private UserService userService;
	@Autowired
	private ModuleManager moduleManager;

	private RedirectStrategy redirectStrategy = new DefaultRedirectStrategy();

	private String targetUrlParameter = null;

	/**
	 * Nothing shown changes this value after construction, so the target parameter is
	 * "redirect-url".
	 */
	public AuthenticationSuccessHandlerImpl() {
		this.targetUrlParameter = "redirect-url";
	}

	@Override
	public void onAuthenticationSuccess(HttpServletRequest request,
			HttpServletResponse response, Authentication authentication)
			throws IOException, ServletException {
		LogonUser bu = (LogonUser) authentication.getPrincipal();
		try {
			loginRecordSevice.login(bu, RequestHelper.getAgent(request),
					RequestHelper.getIpAddress(request), true, request
							.getSession().getId());
		} catch (Throwable err) {
			err.printStackTrace();
			logger.error("写登录记录异常", err);
		}

		try {
			if (null != handlers && !handlers.isEmpty()) {
				for (LoginSuccessHandler handler : handlers) {
					handler.onSuccess(request, response, authentication, bu);
				}
			}
		} catch (Throwable err) {
			err.printStackTrace();
			logger.error("子系统或插件定义的处理异常", err);
		}

		// A saved request, if there is one, decides the target. The redirect-url parameter and
		// module endpoints are only consulted when it is null.
		SavedRequest savedRequest = requestCache.getRequest(request, response);
		if (savedRequest == null) {
			String targetUrl = null;
			if (targetUrlParameter != null) {
				targetUrl = request.getParameter(targetUrlParameter);
				if (StringUtils.hasText(targetUrl) && !isLocalRedirect(request, targetUrl)) {
					logger.debug("Ignoring redirect target outside this application: " + targetUrl);
					targetUrl = null;
				}
			}
			if (!StringUtils.hasText(targetUrl)) {
				// Keys are tried in the order accessableModules returns them. Keys unknown to the
				// module manager are skipped, and the first known module wins even if its endpoint
				// is empty.
				if(bu.allowAccess()){
					for (String key : userService.accessableModules(bu)) {
						IModuleInfo module = moduleManager.module(key);
						if (null != module) {
							targetUrl = module.getEndpoint();
							break;
						}
					}
					// This applies when no known module was found or its endpoint has no text.
					if(!StringUtils.hasText(targetUrl)) {
						targetUrl = moduleManager.getEndpoint();
					}
				}else{
					targetUrl = moduleManager.getDefaultEndpoint();
				}
			}
			// If a LoginSuccessHandler already committed the response, no redirect is possible.
			// Returning here also skips clearAuthenticationAttributes.
			if (response.isCommitted()) {
				logger.debug("Response has already been committed. Unable to redirect to "
						+ targetUrl);
				return;
			}
			redirectStrategy.sendRedirect(request, response, targetUrl);
			clearAuthenticationAttributes(request);
		} else {
			// The saved request is removed before the redirect, so it is replayed only once.
			requestCache.removeRequest(request, response);
			clearAuthenticationAttributes(request);
			String targetUrl = savedRequest.getRedirectUrl();
			logger.debug("Redirecting to DefaultSavedRequest Url: " + targetUrl);
			redirectStrategy.sendRedirect(request, response, targetUrl);
		}
	}

	/**
	 * A URL with no scheme and no authority counts as local, such as "/app/main.do". An absolute
	 * URL counts only with http or https and a host equal to the request's server name, ignoring
	 * case. "//host/x" has no scheme and so gives false, as does any unparseable URL.
	 */
	private boolean isLocalRedirect(HttpServletRequest request, String url) {
		try {
			URI uri = new URI(url);
			if (uri.getScheme() == null && uri.getRawAuthority() == null) {
				return true;
			}
			String scheme = uri.getScheme();
			return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& request.getServerName().equalsIgnoreCase(uri.getHost());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	protected final void clearAuthenticationAttributes(HttpServletRequest request) {
		// getSession(false) avoids creating a session just to clear an attribute.
		HttpSession session = request.getSession(false);

		if (session == null) {
			return;
		}

		session.removeAttribute("SPRING_SECURITY_LAST_EXCEPTION");
	}

	public void setRedirectStrategy(RedirectStrategy redirectStrategy) {
		this.redirectStrategy = redirectStrategy;
	}

	protected RedirectStrategy getRedirectStrategy() {
		return redirectStrategy;
	}

}
