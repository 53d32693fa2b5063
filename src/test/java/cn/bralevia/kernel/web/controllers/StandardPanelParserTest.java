/*
 * Checks that a menu's page opens only for accounts granted that menu. The refused helper expects
 * the refusal text and no bupgrid on the page. The super user opens the accounts page and an
 * ordinary user is refused it. An administrator is granted the first admin_menu value of its
 * privilege dialog, posted with the module and channel ids the dialog carries. It can then open
 * the accounts page but not the roles page.
 */
package cn.bralevia.kernel.web.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import cn.bralevia.PageTestSupport;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.FlagType;

/** Menu privileges on the pages: a page opens only for the accounts whose menus show it. */
public class StandardPanelParserTest extends PageTestSupport {
	private static final String REFUSED = "您没有访问该页面的权限！";

	private void refused(String page) {
		assertTrue(page.contains(REFUSED));
		assertFalse(page.contains("bupgrid"));
	}

	@Test
	public void onlyTheGrantedMenusOpen() throws Exception {
		MockHttpSession session = superSession();
		String accounts = menu("/s/sys/account/", session);
		String roles = menu("/s/sys/role/", session);
		assertTrue(body(get(accounts), session).contains("bupgrid"));

		AccountEntity user = account(FlagType.USER, "Abc12345");
		refused(body(get(accounts), loggedIn(user.getLoginName(), "Abc12345")));

		// An administrator granted the first of its menus, the account page.
		AccountEntity admin = account(FlagType.ADMIN, "Abc12345");
		// The administrators' actions sit under /s/sys/admin/! followed by what mid returns for
		// that menu's link.
		String base = "/s/sys/admin/!" + mid(menu("/s/sys/admin/", session));
		String dialog = body(get(base + "/adminPrivilege.do").param("id", admin.getId().toString()), session);
		assertEquals(0, json(body(post(base + "/adminPrivilege!save.b").param("id", admin.getId().toString())
				.param("moduleId", find("moduleId:'(\\w+)'", dialog)).param("channelId", find("channelId:'(\\w+)'", dialog))
				.param("privileges", find("name='admin_menu' value='(\\w+)'", dialog)), session)).get("error").asInt());
		MockHttpSession adminSession = loggedIn(admin.getLoginName(), "Abc12345");
		// The accounts page is reached through the administrator's own menu, while the roles page
		// is tried with the link read in the super user's session.
		assertTrue(body(get(menu("/s/sys/account/", adminSession)), adminSession).contains("bupgrid"));
		refused(body(get(roles), adminSession));
	}
}
