/*
 * Base for panel page controllers: a GET on `!{key}/index.do` builds a PanelEvent with the parser
 * from buildParser, lets the subclass fill it in onLoad, then returns what the event's execute
 * renders. A failure inside onLoad goes to the event, not the caller. Failures while parsing,
 * including privilege and login exceptions, become an error panel.
 */
package cn.bralevia.kernel.web.controllers;

import cn.bralevia.kernel.events.PanelEvent;
import cn.bralevia.kernel.exceptions.PrivilegeException;
import cn.bralevia.kernel.exceptions.UnloginException;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.support.services.UserService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

public abstract class AbstractPanelController extends AbstractController{
	
	@Autowired
	protected ModuleManager moduleManager;
	@Autowired
	protected UserService userService;

	
	@RequestMapping(value="!{key}/index.do", method=RequestMethod.GET)
	public final ModelAndView get(HttpServletRequest request, @PathVariable("key") String key){
		return _get(request, key);
	}
	
	/**
	 * Factory hook; the default parser builds the full layout with channel and menu.
	 */
	protected PanelParser buildParser(ModuleManager moduleManager, UserService userService){
		return new StandardLayoutParser(moduleManager, userService);
	}
	
	/**
	 * Empty hook that runs first, before any parser or event is built.
	 */
	protected void initRequest(HttpServletRequest request){
		
	}
	
	protected abstract void onLoad(PanelEvent event) throws Exception;
	
	protected final ModelAndView _get(HttpServletRequest request, String mid){
		try{
			initRequest(request);
			PanelParser parser = buildParser(moduleManager, userService);
			PanelEvent event = parser.parse(mid, request, getUser());
			// currentMenuId is put on the model before onLoad runs.
			event.getModel().addObject("currentMenuId", mid);
			try{
				onLoad(event);
			}catch(Throwable t){
				event.error(t);
			}
			return event.execute();
		}catch(PrivilegeException t){
			return errorPanel(t);
		}catch(UnloginException t){
			return errorPanel(t);
		}catch(Throwable t){
			return errorPanel(t);
		}
	}
}
