/*
 * Shows a tabbed panel and routes tab read and save requests to the matching tab handlers. At
 * startup, every tab item's parser may produce a handler, which is registered with the inherited
 * autoManager. onLoad keeps only the tabs the user holds privileges for and renders them.
 * __execute and __ajax catch ITabHandler instances and call read or save with the config service
 * and a BaseEvent holding the user and params. Any other handler type goes to the parent
 * implementation.
 */
package cn.bralevia.controllers;

import cn.bralevia.controllers.parsers.TabsPanelParser;
import cn.bralevia.core.ConfigService;
import cn.bralevia.kernel.ITabHandler;
import cn.bralevia.kernel.events.BaseEvent;
import cn.bralevia.kernel.events.PanelEvent;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.menus.TabInfo;
import cn.bralevia.kernel.menus.TabItem;
import cn.bralevia.kernel.security.PrivilegeChecker;
import cn.bralevia.kernel.support.services.UserService;
import cn.bralevia.kernel.web.controllers.AbstractLayoutController;
import cn.bralevia.kernel.web.controllers.PanelParser;
import cn.bralevia.kernel.web.handlers.IExecutable;
import cn.bralevia.kernel.web.models.StandardModel;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/** 选项卡 */
@Controller
@RequestMapping("s/sys/tabs")
public class TabsController extends AbstractLayoutController {
	
	/**
	 * Passed to each tab handler's read and save calls; it is not used anywhere else here.
	 */
	private final ConfigService configService;

	@Autowired
	public TabsController(ConfigService configService) {
		this.configService = configService;
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// The inherited setup runs before the tab handler registration that follows.
		super.afterPropertiesSet();
		for(TabItem ti : this.moduleManager.tabItems()) {
			// A parser may return null, meaning that tab item has no handler; only non-null
			// handlers are registered.
			ITabHandler handler = ti.getParser().parse(this.autoManager);
			if(null != handler) this.autoManager.register(handler);
		}
	}
	
	/**
	 * Supplies a tabs-specific parser to the parent layout controller in place of its default.
	 */
	@Override
	protected PanelParser buildParser(ModuleManager moduleManager, UserService userService) {
		return new TabsPanelParser(moduleManager, userService);
	}

	@Override
	protected void onLoad(PanelEvent event) throws Exception {
		// Tab items the user lacks privilege for are left out, so an unprivileged user can get an
		// empty list.
		List<TabItemInfo> items = new ArrayList<>();
		PrivilegeChecker privilege = event.getPrivilege();
		for (TabItem ti : ((TabInfo) event.getItem()).getItems()) {
			if (privilege.hasPrivilege(ti)) {
				items.add(new TabItemInfo(ti));
			}
		}
		event.getModel().addObject("items", items);
		event.setVmPath("sys/sys-tabs");
	}
	
	@Override
	protected Object __execute(IExecutable handler, HttpServletRequest request, Object params, String mid) throws Exception {
		// Tab handlers take the read path with a fresh StandardModel for this module id. Any other
		// handler keeps the parent's behaviour.
		if(handler instanceof ITabHandler) {
			BaseEvent event = new BaseEvent(this.getUser(), params);
			StandardModel model = new StandardModel(mid, request);
			return ((ITabHandler)handler).read(this.configService, event, model);
		}
		return super.__execute(handler, request, params, mid);
	}
	
	@Override
	protected Object __ajax(IExecutable handler, HttpServletRequest request, Object params, String mid) throws Exception {
		// An AJAX call on a tab handler means save; it receives the same kind of event as read but
		// no model.
		if(handler instanceof ITabHandler) {
			BaseEvent event = new BaseEvent(this.getUser(), params);
			return ((ITabHandler)handler).save(this.configService, event);
		}
		return super.__ajax(handler, request, params, mid);
	}
	
}
