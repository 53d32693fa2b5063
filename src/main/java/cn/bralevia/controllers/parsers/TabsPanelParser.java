/*
 * Builds the layout panel for a tab. It looks up the tab by mid and works out the user's
 * privileges on it. It then fills the model's layout, channel bar and menu, and wraps everything
 * in a panel event.
 */
package cn.bralevia.controllers.parsers;

import cn.bralevia.kernel.events.PanelEvent;
import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.menus.TabInfo;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.security.PrivilegeChecker;
import cn.bralevia.kernel.support.services.UserService;
import cn.bralevia.kernel.web.controllers.PanelParser;
import cn.bralevia.kernel.web.models.LayoutModel;

import javax.servlet.http.HttpServletRequest;

public class TabsPanelParser implements PanelParser{
	protected final ModuleManager moduleManager;
	protected final UserService userService;
	
	public TabsPanelParser(ModuleManager moduleManager, UserService userService) {
		this.moduleManager = moduleManager;
		this.userService = userService;
	}
	
	@Override
	public PanelEvent parse(String mid, HttpServletRequest request, LogonUser user) throws Exception {
		String home = this.moduleManager.getEndpoint();
		
		LayoutModel model = new LayoutModel(mid, request, home);
		TabInfo ti = moduleManager.tab(mid);
		// This checker decides which channels and menus the user sees in the steps below.
		PrivilegeChecker privilege = userService.privilege(user, ti);
		
		IModuleInfo module = ti.getModule();
		model.initLayout(ti.navigation(), module);
		
		ChannelInfo channel = ti.getChannel();
		// The tab's own channel is passed as the selected one.
		String selectedChannel = channel.getId();
		model.buildChannel(module, user, privilege, selectedChannel);
		// The tab id is passed so the menu is built for the current tab.
		model.buildMenu(channel, privilege, ti.getId());
		
		return new PanelEvent(model, ti, user, privilege);
	}

}
