/*
 * Adds one account with flag 3 and one with flag 2 through the account grid. The admin grid must
 * find the first and not the second.
 */
package cn.bralevia.controllers.account.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import cn.bralevia.GridTestSupport;

/** Administrators: the grid lists the accounts whose flag is ADMIN, and only those. */
public class AdminControllerTest extends GridTestSupport {

	@Test
	public void listsOnlyAdministrators() throws Exception {
		Grid accounts = open("/s/sys/account");
		String admin = "a" + System.nanoTime(), user = "u" + System.nanoTime();
		// Each pair is a login name and its flag. The name doubles as the display name.
		for (String[] a : new String[][] {{admin, "3"}, {user, "2"}}) {
			ok(accounts.submit(accounts.dialog("添加", null), "添加", "loginName", a[0], "name", a[0],
					"loginPwd", "Abc12345", "confimPwd", "Abc12345", "flag", a[1]));
		}
		Grid grid = open("/s/sys/admin");
		// The admin grid page shows no delete label.
		assertFalse(grid.html.contains("删除"));
		assertNotNull(grid.id("loginName", admin, "searchLoginName", admin));
		// The flag-2 account exists but the admin grid leaves it out, so no id comes back.
		assertNull(grid.id("loginName", user, "searchLoginName", user));
	}
}
