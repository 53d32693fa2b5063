/*
 * Lists administrator accounts in a data grid, reusing the shared grid controller with AdminItem
 * as the row type. The query is restricted to accounts whose flag is the ADMIN type. Deletion and
 * the automatic operations are turned off, and a dialog button is added for the privilege page
 * handled by AdminPrivilegeController.
 */
package cn.bralevia.controllers.account.admin;

import cn.bralevia.core.plugins.AccountService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.kernel.annotations.QueryExpression;
import cn.bralevia.kernel.web.ButtonEventType;
import cn.bralevia.kernel.web.annotations.grid.GridStandardDefinition;
import cn.bralevia.kernel.web.controllers.AbstractGridController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("s/sys/admin")
public class AdminController extends AbstractGridController<AccountEntity, AdminItem> {
	private final AccountService service;
	
	@Autowired
	public AdminController(AccountService service) {
		super(service);
		this.service = service;
	}

	@Override
	@QueryExpression("x.flag={FIELD cn.bralevia.entities.plugins.FlagType ADMIN}")
	@GridStandardDefinition(deleteOperation = false, autoOperation = false)
	protected AccountService initLayoutGrid(
			cn.bralevia.kernel.web.controllers.AbstractGridController<AccountEntity,AdminItem>.LayoutGridRegister register) throws Exception {
		// The target adminPrivilege.do resolves under the same s/sys/admin prefix as
		// AdminPrivilegeController's dialog mapping.
		register.button("权限管理", "adminPrivilege.do", ButtonEventType.DIALOG);
		return service;
	}

	@Override
	protected Class<AdminItem> itemClass() {
		return AdminItem.class;
	}

}
