/*
 * Builds a plain frame panel for the item named by mid, with an empty key checker and every
 * privilege granted.
 */
package cn.bralevia.controllers.parsers;

import cn.bralevia.kernel.events.PanelEvent;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.security.PrivilegeChecker;
import cn.bralevia.kernel.web.KeyChecker;
import cn.bralevia.kernel.web.controllers.PanelParser;
import cn.bralevia.kernel.web.models.FrameModel;

import javax.servlet.http.HttpServletRequest;

public class UserPanelParser implements PanelParser{
	
	private final ModuleManager moduleManager;
	
	public UserPanelParser(ModuleManager moduleManager) {
		this.moduleManager = moduleManager;
	}
	
	@Override
	public PanelEvent parse(String mid, HttpServletRequest request, LogonUser user) throws Exception {
		FrameModel model = new FrameModel(mid, request);
		model.addObject("keyChecker", KeyChecker.EMPTY);
		// Unlike the tab parser, this grants PrivilegeChecker.ALL to any user instead of asking a
		// user service.
		return new PanelEvent(model, this.moduleManager.item(mid), user, PrivilegeChecker.ALL);
	}
}
