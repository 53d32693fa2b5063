/*
 * Logs a handler exception and the upper frames of its stack trace. It then returns null, so
 * Spring goes on to other resolvers and its default handling.
 */
package cn.bralevia.kernel.web.views;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

public class BraleviaExceptionResolver implements HandlerExceptionResolver{

	private static final Logger log=LoggerFactory.getLogger(BraleviaExceptionResolver.class);
	@Override
	public ModelAndView resolveException(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception ex) {
		log.error("----------------------------------------resolveException-----------------------------------");
		log.error(ex.getMessage());
		ex.printStackTrace();
		// Frames are listed starting from the throw point, and the loop stops at the first method
		// whose name contains "invoke", so only the frames above that call are logged.
		for(StackTraceElement stackTraceElement : ex.getStackTrace()){
			if(stackTraceElement.getMethodName().contains("invoke")){
				break;
			}
			log.error("File={}  Line={}  Method={} ", stackTraceElement.getFileName(), stackTraceElement.getLineNumber(), stackTraceElement.getMethodName());
		}
		return null; 
	}
	
	
}
