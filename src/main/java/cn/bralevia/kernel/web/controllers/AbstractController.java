/*
 * Base for Spring MVC controllers. It keeps the application and servlet contexts that Spring
 * injects through the Aware callbacks, and it offers helpers for redirect and forward view names,
 * context-relative URLs and error responses. Errors are logged, then returned either as a JSON
 * result or as views named by errorDialog or errorPanel, with the message stored under the
 * errorMark key.
 */
package cn.bralevia.kernel.web.controllers;

import cn.bralevia.kernel.security.AuthenticatedUserDetails;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.models.JsonResult;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.ui.Model;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.servlet.ModelAndView;

public abstract class AbstractController extends AuthenticatedUserDetails implements ApplicationContextAware, ServletContextAware, InitializingBean {
	protected final Logger log = LoggerFactory.getLogger(getClass());
	private static final String DEFAULT_ERROR = "error";
	private static final String DEFAULT_ERROR_DIALOG_VM = "dialog-error";
	private static final String DEFAULT_ERROR_PANEL_VM = "panel-error";
	
	private static final String DEFAULT_ERROR_MARK = "error";

	private String error = "error";
	private String errorMark = "error";
	private String errorDialog = "dialog-error";
	private String errorPanel = "panel-error";

	protected ServletContext servletContext;
	protected ApplicationContext applicationContext;
	
	/**
	 * Prints the stack trace to standard error and also logs it through SLF4J at error level, so
	 * every failure is recorded twice.
	 */
	protected void log(Throwable t){
		t.printStackTrace();
		this.log.error("操作异常", t);
	}

	protected JsonResult returnError(Throwable t) {
		this.log(t);
		return JsonResult.error(t);
	}
	
	public void setServletContext(ServletContext sc) {
		this.servletContext = sc;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
	}

	public ServletContext getServletContext() {
		return this.servletContext;
	}
	
	protected String getContextPath(){
		return this.servletContext.getContextPath();
	}
	
	/**
	 * Joins the context path with url through StringHelper.path. Like getContextPath, it needs
	 * setServletContext to have run first.
	 */
	protected String toUrl(String url){
		return StringHelper.path(this.servletContext.getContextPath(), url);
	}

	/**
	 * Spring reads the redirect: and forward: prefixes as instructions, not as view names.
	 */
	protected final String redirect(String url) {
		return "redirect:" + url;
	}

	protected final String forward(String url) {
		return "forward:" + url;
	}

	@Override
	public final void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	protected final ApplicationContext getApplicationContext() {
		return this.applicationContext;
	}

	/**
	 * The dialog view gets layout-empty.vm as its layout, an error icon class and a fixed title,
	 * with the message under errorMark.
	 */
	protected ModelAndView errorDialog(String error) {
		ModelAndView model = new ModelAndView(this.errorDialog);
		model.addObject(this.errorMark, error);
		model.addObject("layout", "layout-empty.vm");
		model.addObject("iconCls", "icon-error");
		model.addObject("title", "异常提示");
		return model;
	}

	protected ModelAndView errorDialog(Throwable t) {
		this.log(t);
		return errorDialog(t.getMessage());
	}

	protected String errorPanel(Model model, String error) {
		model.addAttribute(this.errorMark, error);
		return this.errorPanel;
	}

	protected ModelAndView errorPanel(Throwable t) {
		this.log(t);
		// Unlike errorDialog, this adds no layout, icon or title entries.
		return new ModelAndView(this.errorPanel, this.errorMark, t.getMessage());
	}

	protected String getError() {
		return error;
	}

	protected void setError(String error) {
		this.error = error;
	}

	/**
	 * Prints the stack trace and returns the configured error view name; the throwable has no
	 * effect on the result.
	 */
	protected String getError(Throwable t) {
		t.printStackTrace();
		return this.error;
	}
}
