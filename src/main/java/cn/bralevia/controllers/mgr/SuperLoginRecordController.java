/*
 * Serves the login-record grid under s/sys/login, pairing LoginRecordService with LoginItem rows.
 * Unlike UserLoginRecordController, it keeps the inherited panel parser.
 */
package cn.bralevia.controllers.mgr;

import cn.bralevia.core.plugins.LoginRecordService;
import cn.bralevia.entities.plugins.LoginEntity;
import cn.bralevia.kernel.web.controllers.AbstractGridController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("s/sys/login")
public class SuperLoginRecordController extends AbstractGridController<LoginEntity, LoginItem>{

	@Autowired
	public SuperLoginRecordController(LoginRecordService service) {
		super(service);
	}

	@Override
	public Class<LoginItem> itemClass() {
		return LoginItem.class;
	}

}
