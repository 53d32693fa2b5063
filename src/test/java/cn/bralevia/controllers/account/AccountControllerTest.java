/*
 * Drives the account grid at /s/sys/account through the Grid helper. It covers adding rows through
 * the add dialog, searching by login name, paging, editing, viewing and the row operations, then
 * the add form's validation. Each name carries a nano-time suffix so rows from other runs do not
 * disturb the counts. The four-argument add returns the raw JsonResult for the refusal tests. The
 * two-argument add requires success and then looks up the new row's id.
 */
package cn.bralevia.controllers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.fasterxml.jackson.databind.JsonNode;

import cn.bralevia.GridTestSupport;

/**
 * Accounts: the grid page, its search and pages, the add, edit and view dialogs and the
 * row operations; then the rules the add form rests on.
 */
public class AccountControllerTest extends GridTestSupport {

	/** Posts the add dialog with the login name and password given; returns the JsonResult. */
	private JsonNode add(Grid grid, String loginName, String pwd, String confirm) throws Exception {
		// Status 1 and flag 2 are fixed. Only the login name and the two password fields vary, and
		// the display name is N plus the login name.
		return grid.submit(grid.dialog("添加", null), "添加", "loginName", loginName, "name", "N" + loginName,
				"loginPwd", pwd, "confimPwd", confirm, "status", "1", "flag", "2");
	}

	/** Adds an account through the add dialog and returns its row id. */
	private String add(Grid grid, String loginName) throws Exception {
		// The add must succeed before its row is looked for.
		ok(add(grid, loginName, "Abc12345", "Abc12345"));
		// The id is found by searching for the exact login name and matching that column.
		return grid.id("loginName", loginName, "searchLoginName", loginName);
	}

	private JsonNode row(Grid grid, String loginName) throws Exception {
		// Returns the first row of the search, so the name must match just one account.
		return grid.rows("searchLoginName", loginName).get("rows").get(0);
	}

	@Test
	public void listsSearchesAndPagesAccounts() throws Exception {
		Grid grid = open("/s/sys/account");
		String prefix = "l" + System.nanoTime();
		add(grid, prefix + "a");
		add(grid, prefix + "b");
		// Both accounts share the prefix, so the prefix search totals 2.
		assertEquals(2, grid.rows("searchLoginName", prefix).get("total").asInt());
		// With one row per page, page 2 holds the remaining match.
		JsonNode second = grid.rows("searchLoginName", prefix, "rows", "1", "page", "2");
		assertEquals(1, second.get("rows").size());
		// That match is the a account, so the grid lists b before a.
		assertEquals(prefix + "a", second.get("rows").get(0).get("loginName").asText());
		// A prefix with no accounts yields a total of zero rather than an error.
		assertEquals(0, grid.rows("searchLoginName", prefix + "x").get("total").asInt());
	}

	@Test
	public void addsAnAccountThatCanLogIn() throws Exception {
		Grid grid = open("/s/sys/account");
		String name = "c" + System.nanoTime();
		add(grid, name);
		assertEquals("正常", row(grid, name).get("status").asText());
		// A fresh session logs the new account in. The redirect is either /s or a module home such
		// as /s/<key>!sys.do.
		assertTrue(login(new MockHttpSession(), name, "Abc12345", true).getResponse().getRedirectedUrl().matches("/s(/\\w+!sys\\.do)?"));
	}

	@Test
	public void editsAnAccount() throws Exception {
		Grid grid = open("/s/sys/account");
		String name = "e" + System.nanoTime();
		String dialog = grid.dialog("修改", add(grid, name));
		assertTrue(dialog.contains("N" + name));
		// Only the changed fields are posted. Status 0 shows in the grid as the not-enabled text.
		ok(grid.submit(dialog, "修改", "name", "Edited" + name, "status", "0"));
		assertEquals("Edited" + name, row(grid, name).get("name").asText());
		assertEquals("未启用", row(grid, name).get("status").asText());
	}

	@Test
	public void viewsAnAccount() throws Exception {
		Grid grid = open("/s/sys/account");
		String name = "v" + System.nanoTime();
		String dialog = grid.dialog("查看", add(grid, name));
		assertTrue(dialog.contains("查看信息") && dialog.contains(name) && !dialog.contains("<form"));
	}

	@Test
	public void disablesEnablesAndDeletesAnAccount() throws Exception {
		Grid grid = open("/s/sys/account");
		String name = "d" + System.nanoTime();
		String id = add(grid, name);
		ok(grid.operate("禁止", id));
		// statusValue holds the number behind the status text: -1 after the disable operation, 1
		// after the enable operation.
		assertEquals(-1, row(grid, name).get("statusValue").asInt());
		ok(grid.operate("启用", id));
		assertEquals(1, row(grid, name).get("statusValue").asInt());
		ok(grid.operate("删除", id));
		// Once the row is deleted the search finds no matching row, so id gives null.
		assertNull(grid.id("loginName", name, "searchLoginName", name));
	}

	@Test
	public void refusesAnEmptyLoginNameWithTheFormsMessage() throws Exception {
		Grid grid = open("/s/sys/account");
		// The add form declares the login name required with its missing message, and the server
		// answers with that same message.
		assertTrue(grid.dialog("添加", null).contains("name='loginName'  value='' data-settings=\"required:true, missingMessage:'请输入登录名'\""));
		JsonNode r = add(grid, "", "Abc12345", "Abc12345");
		assertEquals(1, r.get("error").asInt());
		assertTrue(r.get("msg").asText().contains("请输入登录名"));
	}

	@Test
	public void refusesATakenLoginNameAndKeepsNoRow() throws Exception {
		Grid grid = open("/s/sys/account");
		String name = "t" + System.nanoTime();
		add(grid, name);
		JsonNode r = add(grid, name, "Abc12345", "Abc12345");
		assertEquals(1, r.get("error").asInt());
		// The message names the duplicate login name, and its text is the failure message.
		assertTrue(r.get("msg").asText(), r.get("msg").asText().contains("存在相同的关键词" + name));
		// The second add is refused, so exactly one row with that name remains.
		assertEquals(1, grid.rows("searchLoginName", name).get("total").asInt());
	}

	@Test
	public void refusesPasswordsThatDifferOrMissThePattern() throws Exception {
		Grid grid = open("/s/sys/account");
		String name = "p" + System.nanoTime();
		// A confirmation that differs by one character is refused with error 1.
		assertEquals(1, add(grid, name, "Abc12345", "Abc12346").get("error").asInt());
		JsonNode r = add(grid, name, "abc", "abc");
		// A three-letter password breaks the 6 to 20 character length rule quoted in the message.
		assertTrue(r.get("msg").asText(), r.get("msg").asText().contains("密码长度应为6到20个字符"));
		// Neither refused add left a row.
		assertEquals(0, grid.rows("searchLoginName", name).get("total").asInt());
	}

	@Test
	public void operationsOnAMissingRowAnswerAnError() throws Exception {
		Grid grid = open("/s/sys/account");
		// Long.MAX_VALUE serves as an id that no row has.
		String missing = String.valueOf(Long.MAX_VALUE);
		assertEquals(1, grid.operate("删除", missing).get("error").asInt());
		assertEquals(1, grid.operate("禁止", missing).get("error").asInt());
		// Editing a missing id gives a page with no form in it.
		assertTrue(!grid.dialog("修改", missing).contains("<form"));
	}
}
