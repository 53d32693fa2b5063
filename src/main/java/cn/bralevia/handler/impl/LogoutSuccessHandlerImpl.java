/*
 * Logout success handler that marks the user's login record as logged out by user name. It then
 * lets the inherited handle method send the redirect to the target URL.
 */
package cn.bralevia.handler.impl;

import cn.bralevia.core.plugins.LoginRecordService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.AbstractAuthenticationTargetUrlRequestHandler;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

public class LogoutSuccessHandlerImpl extends
		AbstractAuthenticationTargetUrlRequestHandler implements
		LogoutSuccessHandler {

	@Autowired private LoginRecordService loginRecordSevice;

    @Override
    public void onLogoutSuccess(HttpServletRequest request,
            HttpServletResponse response, Authentication authentication)
            throws IOException, ServletException {
        // Authentication is null when nobody was logged in. The record update is skipped, but the
        // redirect still happens.
        if(null != authentication){
        	try{
        		loginRecordSevice.logout(authentication.getName());
        	}catch(Throwable err){
        		err.printStackTrace();
        		// logger comes from the superclass. The error is swallowed so the redirect below
        		// is always attempted.
        		logger.error("更新退出登录记录异常", err);
        	}
        }
        super.handle(request, response, authentication);
    }
}
