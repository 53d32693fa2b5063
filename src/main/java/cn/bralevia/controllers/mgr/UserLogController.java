/*
 * Serves the same LogService data and LogItem rows as SuperLogController, but under
 * s/user/operate. The buildParser override is the only difference between the two controllers.
 */
package cn.bralevia.controllers.mgr;

import cn.bralevia.controllers.parsers.UserPanelParser;
import cn.bralevia.core.plugins.LogService;
import cn.bralevia.entities.plugins.LogEntity;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.support.services.UserService;
import cn.bralevia.kernel.web.controllers.AbstractGridController;
import cn.bralevia.kernel.web.controllers.PanelParser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("s/user/operate")
public class UserLogController extends AbstractGridController<LogEntity, LogItem> {

	@Autowired
	public UserLogController(LogService service) {
		super(service);
	}

	@Override
	public Class<LogItem> itemClass() {
		return LogItem.class;
	}

	/**
	 * Replaces the inherited parser with a UserPanelParser built from the module manager alone.
	 * The userService argument is not used.
	 */
	@Override
	protected PanelParser buildParser(ModuleManager moduleManager, UserService userService) {
		return new UserPanelParser(moduleManager);
	}
	
	
}
