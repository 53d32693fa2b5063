/*
 * Feeds the recycle bin through the accounts grid: addAndDelete creates an account and deletes it
 * there, after which the tests look for it in the bin. The tests cover restoring an account,
 * removing it for good, deleting only the bin's record, and clearing the whole bin, which the
 * operation log must record. Login attempts show whether a deleted account is usable.
 */
package cn.bralevia.controllers.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import cn.bralevia.GridTestSupport;

/**
 * Recycle bin: a deleted account is listed and can be restored, deleted for good or
 * cleared away; a deleted account cannot log in until it is restored.
 */
public class RecycleControllerTest extends GridTestSupport {

	/** Adds an account and deletes it from the accounts grid. */
	private void addAndDelete(Grid accounts, String name) throws Exception {
		ok(accounts.submit(accounts.dialog("添加", null), "添加", "loginName", name, "name", name,
				"loginPwd", "Abc12345", "confimPwd", "Abc12345", "status", "1"));
		ok(accounts.operate("删除", accounts.id("loginName", name, "searchLoginName", name)));
	}

	/**
	 * Any redirect other than /s/login/error?t=0, including no redirect at all, counts as a
	 * successful login.
	 */
	private boolean logsIn(String name) throws Exception {
		return !"/s/login/error?t=0".equals(login(new MockHttpSession(), name, "Abc12345", true).getResponse().getRedirectedUrl());
	}

	@Test
	public void listsADeletedAccountAndRestoresIt() throws Exception {
		Grid accounts = open("/s/sys/account");
		String name = "r" + System.nanoTime();
		addAndDelete(accounts, name);
		Grid grid = open("/s/sys/recycle");
		// The bin's grid starts with a checkbox column and is not limited to single selection, so
		// several rows can be chosen at once.
		assertTrue(grid.html.contains("<thead><tr><th data-settings=\"field:'checked', checkbox:true\">"));
		assertTrue(!grid.html.contains("singleSelect:true"));
		String id = grid.id("name", name);
		assertNotNull(id);
		assertTrue(grid.dialog("查看", id).contains(name));
		// While the account is in the bin, its login must fail.
		assertTrue(!logsIn(name));
		ok(grid.operate("恢复", id));
		assertNull(grid.id("name", name));
		// After restoring, the bin no longer lists the account, it is back in the accounts grid,
		// and it can log in again.
		assertNotNull(accounts.id("loginName", name, "searchLoginName", name));
		assertTrue(logsIn(name));
	}

	@Test
	public void deletesForGoodOrHidesTheRecord() throws Exception {
		Grid accounts = open("/s/sys/account");
		String gone = "g" + System.nanoTime(), hidden = "h" + System.nanoTime();
		addAndDelete(accounts, gone);
		addAndDelete(accounts, hidden);
		Grid grid = open("/s/sys/recycle");
		// Permanent deletion goes through operateAll, and the plain delete through operate. Both
		// rows must leave the bin, and the account whose bin record was deleted still cannot log
		// in.
		ok(grid.operateAll("彻底删除", grid.id("name", gone)));
		ok(grid.operate("删除", grid.id("name", hidden)));
		assertNull(grid.id("name", gone));
		assertNull(grid.id("name", hidden));
		assertTrue(!logsIn(hidden));
	}

	@Test
	public void clearsTheBin() throws Exception {
		addAndDelete(open("/s/sys/account"), "c" + System.nanoTime());
		Grid grid = open("/s/sys/recycle");
		ok(grid.operateAll("清空"));
		assertEquals(0, grid.rows().get("total").asInt());
		// The newest entry of the operation log must start with 操作:清空, which shows that clearing
		// the bin was logged.
		assertTrue(open("/s/sys/operate").rows().get("rows").get(0).get("content").asText().startsWith("操作:清空"));
	}
}
