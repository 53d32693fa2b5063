/*
 * Base controller that runs the handler registered under a request key for a menu item id (mid).
 * Spring calls objectParams before every request-mapped method of the controller, so the handler's
 * params reach exe and ajax as the "ObjectParams" model attribute. exe hands page requests to
 * dialog handlers through __execute. ajax hands operate and loader handlers their events through
 * __ajax. When mid matches a menu item, its scope from getScope is set on the event, and any
 * exception becomes an error panel.
 */
package cn.bralevia.kernel.web.controllers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.VisibleScope;
import cn.bralevia.kernel.events.BaseEvent;
import cn.bralevia.kernel.events.DialogEvent;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.menus.ItemInfo;
import cn.bralevia.kernel.web.StandardKeyChecker;
import cn.bralevia.kernel.web.handlers.AbstractDialogHandler;
import cn.bralevia.kernel.web.handlers.AbstractOperateHandler;
import cn.bralevia.kernel.web.handlers.IExecutable;
import cn.bralevia.kernel.web.handlers.loader.AbstractLoaderHandler;
import cn.bralevia.kernel.web.models.DialogModel;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

public abstract class AbstractLayoutController extends AbstractPanelController{
	/**
	 * Maps a request key to its IExecutable handler; the same key is looked up here and again in
	 * exe or ajax.
	 */
	@Autowired
	protected StandardAutoManager autoManager;
	

	@ModelAttribute("ObjectParams")
	public final Object objectParams(@PathVariable("key") String key) {
		// Returns null when no handler is registered for the key.
		IExecutable handler = autoManager.handler(key);
		if(null != handler) {
			return handler.buildParams();
		}
		return null;
	}
	
	@RequestMapping(value="!{mid}/{key}!exe.do", method={RequestMethod.POST, RequestMethod.GET})
	public final Object exe(HttpServletRequest request, @ModelAttribute("ObjectParams") Object params, @PathVariable("mid") String mid, @PathVariable("key") String key){
		try{
			// A missing handler, a handler failure or a failure in initRequest all end in
			// errorPanel rather than reaching Spring.
			return __execute(autoManager.handler(key), request, params, mid);
		}catch(Exception th){
			return errorPanel(th);
		}
	}

	protected Object __execute(IExecutable handler, HttpServletRequest request, Object params, String mid) throws Exception{
		initRequest(request);
		// Only AbstractDialogHandler instances run here; any other handler, or a null one, gives a
		// null result.
		if(handler instanceof AbstractDialogHandler){
			DialogEvent event = new DialogEvent(applicationContext, mid, request, params, getUser());
			DialogModel model = new DialogModel(handler.getKey(), mid, request);
			ItemInfo item = moduleManager.item(mid);
			// With no menu item for mid, the view gets the empty key checker and no scope is set
			// on the event.
			if(null == item){
				model.addObject("keyChecker", StandardKeyChecker.EMPTY);
			}else{
				event.setScope(getScope(item));
				StandardKeyChecker.setChecker(model, item, event, userService);
			}
			return ((AbstractDialogHandler)handler).execute(model, event);
		}
		return null;
	}
	/**
	 * Overridable hook used for dialog and ajax events alike; by default it returns the item's own
	 * scope.
	 */
	protected VisibleScope getScope(ItemInfo item){
		return item.getScope();
	}

	@ResponseBody
	@RequestMapping(value="!{mid}/{key}!exe.ajax", method={RequestMethod.POST, RequestMethod.GET})
	public final Object ajax(HttpServletRequest request, @ModelAttribute("ObjectParams") Object params, @PathVariable("mid") String mid, @PathVariable("key") String key){
		try{
			return __ajax(autoManager.handler(key), request, params, mid);
		}catch(Exception th){
			th.printStackTrace();
			return errorPanel(th);
		}
	}
	
	protected Object __ajax(IExecutable handler, HttpServletRequest request, Object params, String mid) throws Exception{
		initRequest(request);
		// Operate handlers are checked before loader handlers; anything else, including null,
		// gives null.
		if(handler instanceof AbstractOperateHandler){
			OperateEvent event = new OperateEvent(applicationContext, mid, request, params, getUser());
			__initEvent(mid, event);
			return ((AbstractOperateHandler)handler).execute(event);
		}
		if(handler instanceof AbstractLoaderHandler){
			// ReadEvent is built without mid, but __initEvent below still uses mid to set its
			// scope.
			ReadEvent event = new ReadEvent(applicationContext, request, params, getUser());
			__initEvent(mid, event);
			return ((AbstractLoaderHandler)handler).execute(event);
		}
		return null;
	}

	/**
	 * Leaves the event's scope as built when mid matches no menu item.
	 */
	protected void __initEvent(String mid, BaseEvent event) {
		ItemInfo item = moduleManager.item(mid);
		if(null != item){
			event.setScope(getScope(item));
		}
	}
}
