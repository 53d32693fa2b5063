/*
 * Builds a full layout page: after the same access check as the standard parser, it fills the
 * layout model with navigation, the channel bar and the side menu for the item found from the
 * request. The model is built from mid, the request and the module manager's endpoint before the
 * item is looked up.
 */
package cn.bralevia.kernel.web.controllers;

import cn.bralevia.kernel.events.PanelEvent;
import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.ItemInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.security.PrivilegeChecker;
import cn.bralevia.kernel.support.services.UserService;
import cn.bralevia.kernel.web.models.LayoutModel;

import javax.servlet.http.HttpServletRequest;

public class StandardLayoutParser extends StandardPanelParser{
	
	public StandardLayoutParser(ModuleManager moduleManager, UserService userService) {
		super(moduleManager, userService);
	}

	@Override
	public PanelEvent parse(String mid, HttpServletRequest request, LogonUser user) throws Exception {
		LayoutModel model = new LayoutModel(mid, request, moduleManager.getEndpoint());
		ItemInfo item =	moduleManager.find(model);
		PanelEvent event = accessCheck(model, item, user);//继承父类方法
		// The privilege checker from the access check is reused for the channel bar and the menu.
		PrivilegeChecker privilege = event.getPrivilege();
		IModuleInfo module = item.getModule();
		ChannelInfo channel = item.getChannel();
		model.initLayout(item.navigation(), module);
		// The channel's id marks the current channel, and the item's id below marks the selected
		// menu entry.
		model.buildChannel(module, user, privilege, channel.getId());
		buildMenu(model, channel, privilege, item.getId());
		return event;
	}
	
	/**
	 * Overridable hook that passes straight to the model.
	 */
	protected void buildMenu(LayoutModel model, ChannelInfo channel, PrivilegeChecker privilege, String selected){
		model.buildMenu(channel, privilege, selected);
	}
}
