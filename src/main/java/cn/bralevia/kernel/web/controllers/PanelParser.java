package cn.bralevia.kernel.web.controllers;

import cn.bralevia.kernel.events.PanelEvent;
import cn.bralevia.kernel.security.LogonUser;

import javax.servlet.http.HttpServletRequest;

public interface PanelParser {

	/**
	 *
	 * @param mid					是本次请求的mid
	 * @param request				是本次请求的request
	 * @param user					是本次请求的登录用户
	 * @throws Exception 
	 */
	PanelEvent parse(String mid, HttpServletRequest request, LogonUser user) throws Exception;
	
}
