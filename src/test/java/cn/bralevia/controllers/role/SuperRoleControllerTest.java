/*
 * Tests the role grid. The add helper reads the first privilege checkbox value from the add
 * dialog's tree and submits it with the role, so each role made here has one privilege. The tests
 * then list, edit, view, toggle and delete that role by the id the helper returns.
 */
package cn.bralevia.controllers.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.bralevia.GridTestSupport;

/** Roles: list, the role form with its module select and privilege tree, view, row operations. */
public class SuperRoleControllerTest extends GridTestSupport {

	/** Adds a role through the add dialog, granting the first privilege of its tree; returns its id. */
	private String add(Grid grid, String name) throws Exception {
		String dialog = grid.dialog("添加", null);
		// The pattern captures the value of the first privileges input in the tree. The assertion
		// fails at once, printing the dialog, if the tree has none.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("name='privileges' value='(\\w+)'").matcher(dialog);
		assertTrue(dialog, m.find());
		ok(grid.submit(dialog, "添加", "name", name, "roleKey", "ROLE_" + name, "status", "1", "privileges", m.group(1)));
		return grid.id("name", name);
	}

	@Test
	public void listsRoles() throws Exception {
		Grid grid = open("/s/sys/role");
		String name = "r" + System.nanoTime();
		add(grid, name);
		// The roleKey is ROLE_ plus the name, exactly as the helper submits it, and the new role
		// is expected to be the first row.
		assertEquals("ROLE_" + name, grid.rows().get("rows").get(0).get("roleKey").asText());
	}

	@Test
	public void addsARoleWithItsModuleAndPrivileges() throws Exception {
		Grid grid = open("/s/sys/role");
		String dialog = grid.dialog("添加", null);
		assertTrue(dialog.contains("name='moduleKey'") && dialog.contains("div-privileges"));
		String id = add(grid, "r" + System.nanoTime());
		// The edit form must show the privilege granted by add as a checked box.
		assertTrue(grid.dialog("修改", id).contains("checked='checked'"));
	}

	@Test
	public void editsARole() throws Exception {
		Grid grid = open("/s/sys/role");
		String name = "r" + System.nanoTime();
		String id = add(grid, name);
		ok(grid.submit(grid.dialog("修改", id), "修改", "name", name + "e"));
		// The row found by the new name has the old id, so the edit changed the row instead of
		// adding one.
		assertEquals(id, grid.id("name", name + "e"));
	}

	@Test
	public void viewsARoleWithItsReadOnlyTree() throws Exception {
		Grid grid = open("/s/sys/role");
		String name = "r" + System.nanoTime();
		String dialog = grid.dialog("查看", add(grid, name));
		// The view draws the tree with checkedBox.png images and no privileges inputs, so nothing
		// in it can be submitted.
		assertTrue(dialog.contains(name) && dialog.contains("checkedBox.png") && !dialog.contains("name='privileges'"));
	}

	@Test
	public void disablesEnablesAndDeletesARole() throws Exception {
		Grid grid = open("/s/sys/role");
		String name = "r" + System.nanoTime();
		String id = add(grid, name);
		ok(grid.operate("禁止", id));
		ok(grid.operate("启用", id));
		ok(grid.operate("删除", id));
		assertNull(grid.id("name", name));
	}
}
