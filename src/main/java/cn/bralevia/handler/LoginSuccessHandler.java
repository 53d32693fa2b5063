package cn.bralevia.handler;

import cn.bralevia.kernel.security.LogonUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;

/**
 * 登录系统成功处理器，子系统、插件可通过此接口定义登录的处理<br/>.<br/>
 * 如果需要在子系统中定义登录成功处理器，需要定义标识化Bean，如：@Component<br/>
 * 接口提供请求<code>request</code>、响应、安全认证和登录用户，
 * 后者主要用来进行逻辑判断
 *
 */
public interface LoginSuccessHandler {
	/**
	 * 登录成功后调用，相当于ContextListener接口的通知行为<br/>
	 * @param request    请求
	 * @param response   响应
	 * @param authentication 安全认证
	 * @param logonUser  登录用户
	 */
	void onSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication, LogonUser logonUser);
}
