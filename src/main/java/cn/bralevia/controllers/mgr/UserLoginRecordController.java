/*
 * Serves login records under s/user/login with the same service and LoginItem rows as
 * SuperLoginRecordController. Overriding buildParser is what separates this view from the
 * s/sys/login one.
 */
package cn.bralevia.controllers.mgr;

import cn.bralevia.controllers.parsers.UserPanelParser;
import cn.bralevia.core.plugins.LoginRecordService;
import cn.bralevia.entities.plugins.LoginEntity;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.support.services.UserService;
import cn.bralevia.kernel.web.controllers.AbstractGridController;
import cn.bralevia.kernel.web.controllers.PanelParser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("s/user/login")
public class UserLoginRecordController extends AbstractGridController<LoginEntity, LoginItem>{

	@Autowired
	public UserLoginRecordController(LoginRecordService service) {
		super(service);
	}

	@Override
	public Class<LoginItem> itemClass() {
		return LoginItem.class;
	}

	/**
	 * Builds a UserPanelParser from the module manager only and ignores userService, the same
	 * override that UserLogController makes.
	 */
	@Override
	protected PanelParser buildParser(ModuleManager moduleManager, UserService userService) {
		return new UserPanelParser(moduleManager);
	}

}
