/*
 * Spring Security success handler that answers a login with a JSON body instead of a redirect. It
 * first writes a login record through LoginRecordService, then calls every injected
 * LoginSuccessHandler, then serialises JsonResult.result() as UTF-8 JSON to the response. Failures
 * in the first two steps are logged and swallowed, so a successful login still gets its JSON
 * reply.
 */
package cn.bralevia.handler.impl;

import cn.bralevia.core.plugins.LoginRecordService;
import cn.bralevia.handler.LoginSuccessHandler;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.util.RequestHelper;
import cn.bralevia.kernel.web.models.JsonResult;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

public class AjaxAuthenticationSuccessHandler implements AuthenticationSuccessHandler {

	protected final Log logger = LogFactory.getLog(getClass());

	@Autowired private LoginRecordService loginRecordSevice;

	/**
	 * This is optional injection, so the list stays null when no LoginSuccessHandler bean exists.
	 * That is why the loop below checks for null.
	 */
	@Autowired(required=false)
	private List<LoginSuccessHandler> handlers;

	@Override
	public void onAuthenticationSuccess(
			HttpServletRequest request, HttpServletResponse response,
			Authentication authentication) throws IOException, ServletException {
		// The principal must be a LogonUser. Any other type throws ClassCastException before
		// anything is recorded.
		LogonUser bu = (LogonUser) authentication.getPrincipal();

		try{
			// The arguments are user agent, IP address, a success flag of true and the session id.
			// getSession() creates a session if none exists yet. The session id is what
			// LogonSessionListener later uses to close the record.
			loginRecordSevice.login(bu, 
				RequestHelper.getAgent(request),
				RequestHelper.getIpAddress(request),
				true,
				request.getSession().getId()
			);
		}catch(Throwable err){
			err.printStackTrace();
			logger.error("写登录记录异常", err);
		}

		// One try wraps the whole loop, so an exception from one handler skips every handler after
		// it.
		try{
			if(null != handlers && !handlers.isEmpty()){
				for(LoginSuccessHandler handler : handlers){
					handler.onSuccess(request, response, authentication, bu);
				}
			}
		}catch(Throwable err){
			err.printStackTrace();
			logger.error("子系统或插件定义的处理异常", err);
		}

		ObjectMapper objectMapper = new ObjectMapper();
		// The content type is set before the output stream is fetched and written to.
		response.setHeader("Content-Type", "application/json;charset=UTF-8");
		JsonGenerator jsonGenerator = objectMapper.getJsonFactory().createJsonGenerator(
				response.getOutputStream(), JsonEncoding.UTF8);

		try {
			objectMapper.writeValue(jsonGenerator, JsonResult.result());
		} catch (JsonProcessingException ex) {
			throw new HttpMessageNotWritableException(
					"Could not write JSON: " + ex.getMessage(), ex);
		}
	}

}
