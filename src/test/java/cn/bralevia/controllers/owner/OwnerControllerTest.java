/*
 * Tests the owner grid. A private helper adds an owner through the add dialog and returns its row
 * id, and each test builds on that. Besides listing, editing, viewing and toggling status, one
 * test checks that adding an owner also creates a login account that can sign in and carries the
 * owner's id.
 */
package cn.bralevia.controllers.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.bralevia.GridTestSupport;

/** Owners: list, create with the menu option list, edit, view, disable; no delete. */
public class OwnerControllerTest extends GridTestSupport {

	/**
	 * Before submitting, the helper asserts that the add dialog carries the privilege option list.
	 * The password is sent twice, as loginPwd and confimPwd, with matching values.
	 */
	private String add(Grid grid, String name) throws Exception {
		String dialog = grid.dialog("添加", null);
		assertTrue(dialog.contains("name='privilege'"));
		ok(grid.submit(dialog, "添加", "name", name, "loginName", name, "loginPwd", "Abc12345", "confimPwd", "Abc12345", "status", "1"));
		return grid.id("name", name);
	}

	@Test
	public void listsOwners() throws Exception {
		Grid grid = open("/s/sys/owner");
		// The page must not contain the delete label, since owners offer no delete operation.
		assertFalse(grid.html.contains("删除"));
		String name = "o" + System.nanoTime();
		add(grid, name);
		// The check expects the owner just added to be the first row of the unsearched grid.
		assertEquals(name, grid.rows().get("rows").get(0).get("name").asText());
	}

	@Test
	public void createsAnOwnerWithItsAccount() throws Exception {
		Grid grid = open("/s/sys/owner");
		String name = "o" + System.nanoTime();
		String id = add(grid, name);
		assertNotNull(open("/s/sys/account").id("loginName", name, "searchLoginName", name));
		// Logs in with the new owner's login name and password, and compares the session user's
		// owner id with the grid row id returned by add.
		assertEquals(Long.valueOf(id), user(loggedIn(name, "Abc12345")).getOwnerId());
	}

	@Test
	public void editsAndViewsAnOwner() throws Exception {
		Grid grid = open("/s/sys/owner");
		String name = "o" + System.nanoTime();
		String id = add(grid, name);
		ok(grid.submit(grid.dialog("修改", id), "修改", "name", name + "e", "remark", "r"));
		assertTrue(grid.dialog("查看", id).contains(name + "e"));
	}

	@Test
	public void disablesAndEnablesAnOwner() throws Exception {
		Grid grid = open("/s/sys/owner");
		String name = "o" + System.nanoTime();
		String id = add(grid, name);
		assertEquals("正常", grid.rows().get("rows").get(0).get("status").asText());
		ok(grid.operate("禁止", id));
		// statusValue carries the numeric status, -1 after disabling and 1 after enabling, while
		// status holds the displayed label checked before.
		assertEquals(-1, grid.rows().get("rows").get(0).get("statusValue").asInt());
		ok(grid.operate("启用", id));
		assertEquals(1, grid.rows().get("rows").get(0).get("statusValue").asInt());
	}
}
