/*
 * Lets only admin users through: for them no panel event is built, and for anyone else parsing
 * throws.
 */
package cn.bralevia.controllers.parsers;

import cn.bralevia.kernel.events.PanelEvent;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.web.controllers.PanelParser;

import javax.servlet.http.HttpServletRequest;

public class ManagerPanelParser implements PanelParser{
	@Override
	public PanelEvent parse(String mid, HttpServletRequest request, LogonUser user) throws Exception {
		if(user.isAdmin()){
			return null;
		}
		throw new Exception("非系统管理人员！");
	}
}
