/*
 * Grants a new administrator two menu privileges through the adminPrivilege dialog. It then logs
 * in as that administrator and checks that the channel's menu tree holds exactly those menus in
 * the same order.
 */
package cn.bralevia.controllers.account.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import cn.bralevia.PageTestSupport;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.FlagType;

/** Granting an administrator menu privileges. */
public class AdminPrivilegeControllerTest extends PageTestSupport {

	/**
	 * Collects group 1 of every match in page order. It gives an empty list when nothing matches.
	 */
	private static List<String> all(String regex, String text) {
		List<String> found = new ArrayList<>();
		Matcher m = Pattern.compile(regex).matcher(text);
		while (m.find()) {
			found.add(m.group(1));
		}
		return found;
	}

	@Test
	public void administratorSeesOnlyTheGrantedMenus() throws Exception {
		MockHttpSession session = superSession();
		String base = "/s/sys/admin/!" + mid(menu("/s/sys/admin/", session));
		AccountEntity admin = account(FlagType.ADMIN, "Abc12345");
		String id = admin.getId().toString();
		String dialog = body(get(base + "/adminPrivilege.do").param("id", id), session);
		List<String> menus = all("name='admin_menu' value='(\\w+)'", dialog);
		// More than two menus are needed so the first and third can be picked.
		assertTrue(menus.size() > 2);
		// Picking the first and third menus leaves a gap, so the granted set is not just a leading
		// run of the list.
		List<String> granted = Arrays.asList(menus.get(0), menus.get(2));
		// The module and channel ids are read from the dialog's own markup and posted with the
		// comma-separated menu ids.
		assertEquals(0, json(body(post(base + "/adminPrivilege!save.b").param("id", id)
				.param("moduleId", find("moduleId:'(\\w+)'", dialog)).param("channelId", find("channelId:'(\\w+)'", dialog))
				.param("privileges", granted.get(0) + "," + granted.get(1)), session)).get("error").asInt());
		dialog = body(get(base + "/adminPrivilege.do").param("id", id), session);
		// Only the two granted menus come back checked, in page order.
		assertEquals(granted, all("name='admin_menu' value='(\\w+)' checked", dialog));

		MockHttpSession adminSession = loggedIn(admin.getLoginName(), "Abc12345");
		// The first channel link on the administrator's host page leads to the menu tree.
		String channel = find("<li[^>]*><a href='(/s/sys/[^']+)' title=", body(get("/s"), adminSession));
		String tree = find("(?s)(<ul id='tree-sys-menus'>.*?</ul>)", body(get(channel), adminSession));
		// The tree's menu ids must equal the granted list exactly, with no extra menus.
		assertEquals(granted, all("id='mid_(\\w+)'", tree));
	}
}
