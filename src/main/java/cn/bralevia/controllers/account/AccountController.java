/*
 * Manages accounts through the parent grid controller, backed by AccountService. initLayoutGrid
 * adds three dialog buttons and names the insert, update and detail classes through its
 * annotation. It returns the same service passed to the parent constructor. itemClass tells the
 * parent which row type to use.
 */
package cn.bralevia.controllers.account;

import cn.bralevia.core.plugins.AccountService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.kernel.web.ButtonEventType;
import cn.bralevia.kernel.web.annotations.grid.GridStandardDefinition;
import cn.bralevia.kernel.web.controllers.AbstractGridController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/** 用户管理 */
@Controller
@RequestMapping("s/sys/account")
public class AccountController extends AbstractGridController<AccountEntity, AccountItem> {

	private final AccountService service;

	@Autowired
	public AccountController(AccountService service) {
		super(service);
		this.service = service;
	}

	/**
	 * The annotation names the form classes used for insert, update and detail. The method returns
	 * the injected service.
	 */
	@Override
	@GridStandardDefinition(insertClass = AccountInsert.class, updateClass = AccountUpdate.class, detailClass = AccountDetail.class)
	protected AccountService initLayoutGrid(LayoutGridRegister register) throws Exception {
		// Ordinals 21 to 23 fix the relative order of the three extra buttons.
		register.button("分配角色", "assign.do", ButtonEventType.DIALOG).ordinal(21);
		register.button("重置密码", "resetpwd.do", ButtonEventType.DIALOG).ordinal(22);
		register.button("绑定", "resetpwd.do", ButtonEventType.DIALOG).title("绑定第三方的账户(如：QQ、微信、新浪等)。").ordinal(23);
		return this.service;
	}
	 
	@Override
	protected Class<AccountItem> itemClass() {
		return AccountItem.class;
	}
}
