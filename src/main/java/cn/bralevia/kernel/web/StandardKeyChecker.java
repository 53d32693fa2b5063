/*
 * Decides for each action key whether the current user may use it, comparing two bitmasks. One
 * holds the actions the menu item defines, the other the actions granted to the user. setChecker
 * builds a checker and stores it in the model under keyChecker.
 */
package cn.bralevia.kernel.web;

import cn.bralevia.kernel.menus.ItemInfo;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.UserService;
import cn.bralevia.kernel.web.models.StandardModel;

import java.util.List;

public class StandardKeyChecker implements KeyChecker {
	private final long defineActions;
	private final long privilegeActions;
	
	public StandardKeyChecker(long defineActions, List<Long> actions) {
		this.defineActions = defineActions;
		// All granted actions are ORed into one mask; a null list grants nothing.
		long privilegeActions = 0;
		if(null != actions) {
			for(Long action : actions) {
				privilegeActions |= action;
			}
		}
		this.privilegeActions = privilegeActions;
	}

	public boolean check(int key) {
		// For example, key 3 gives mask 8. If the item does not define bit 3 the key is allowed;
		// otherwise the user's mask needs bit 3. Java shifts a long by key mod 64.
		long val = 1L << key;
		if((defineActions & val) == 0) {
			return true;
		}
		return (privilegeActions & val) == val;
	}

	public static void setChecker(final StandardModel model, final ItemInfo item, final IOperator user, final UserService userService) {
		if(null == item){
			throw new RuntimeException("没有定义菜单！");
		}
		long defActions = item.getActionPrivileges(); 
		// Only a positive mask gets a real checker. Zero, or a negative value (bit 63 set), gets
		// EMPTY, which allows every key.
		if(defActions > 0) {
			List<Long> actions = userService.getActions(item, user);
			model.addObject(CHECKER_PROPERTY_NAME, new StandardKeyChecker(defActions, actions));
		} else {
			model.addObject(CHECKER_PROPERTY_NAME, EMPTY);
		}
	}
}
