/*
 * Default PanelParser: finds the menu item for the request and checks that the user may open it
 * before returning the PanelEvent that controllers render. parse builds a frame model, and
 * accessCheck is shared with the layout parser. accessCheck attaches the key checker to the model
 * and gets the user's privilege checker for the item. It throws PrivilegeException when access is
 * refused.
 */
package cn.bralevia.kernel.web.controllers;

import cn.bralevia.kernel.events.PanelEvent;
import cn.bralevia.kernel.exceptions.PrivilegeException;
import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.ItemInfo;
import cn.bralevia.kernel.menus.MenuInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.security.PrivilegeChecker;
import cn.bralevia.kernel.support.services.UserService;
import cn.bralevia.kernel.web.StandardKeyChecker;
import cn.bralevia.kernel.web.models.FrameModel;
import cn.bralevia.kernel.web.models.PanelModel;

import javax.servlet.http.HttpServletRequest;

public class StandardPanelParser implements PanelParser{

	protected final ModuleManager moduleManager;
	protected final UserService userService;

	public StandardPanelParser(ModuleManager moduleManager, UserService userService) {
		this.moduleManager = moduleManager;
		this.userService = userService;
	}

	@Override
	public PanelEvent parse(String mid, HttpServletRequest request, LogonUser user) throws Exception {
		FrameModel model = new FrameModel(mid, request);
		ItemInfo item =	moduleManager.find(model);
		return accessCheck(model, item, user);
	}
	
	/**
	 * The event carries the same privilege checker that later layout building reads through
	 * getPrivilege.
	 */
	protected PanelEvent accessCheck(PanelModel model, ItemInfo item, LogonUser user) throws Exception{
		StandardKeyChecker.setChecker(model, item, user, userService);
		PrivilegeChecker privilege = userService.privilege(user, item);
		// The page opens only for a channel or menu that the checker grants, as the menus show them.
		if(item instanceof ChannelInfo ? !privilege.hasPrivilege((ChannelInfo)item) : !privilege.hasPrivilege((MenuInfo)item)){
			throw new PrivilegeException();
		}
		return new PanelEvent(model, item, user, privilege);
	}
}
