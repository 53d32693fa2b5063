/*
 * Exercises the place tree grid through its add, edit, view and delete dialogs. Children are
 * returned only when the grid is queried with their parent's id, so lookups of a child pass that
 * id as an extra field. One test checks that an apostrophe in a name is written as &#39; inside
 * the edit form's single-quoted value attribute. Another checks that renaming a parent rebuilds
 * the full names stored for its children.
 */
package cn.bralevia.controllers.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.bralevia.GridTestSupport;
import cn.bralevia.core.plugins.PlaceService;

/** Places: a tree grid; add a region and a child under it, edit, view, delete. */
public class PlaceControllerTest extends GridTestSupport {

	@Test
	public void addsEditsViewsAndDeletesPlacesInATree() throws Exception {
		Grid grid = open("/s/sys/place");
		assertTrue(grid.html.contains("buptreegrid"));
		String name = "p" + System.nanoTime();
		ok(grid.submit(grid.dialog("添加", null), "添加", "name", name, "code", "1"));
		String id = grid.id("name", name);
		assertNotNull(id);
		ok(grid.submit(grid.dialog("添加", null), "添加", "parent", id, "name", name + "c"));
		// The child is not among the top-level rows. It shows up only when the grid is asked for
		// the rows under id.
		assertNull(grid.id("name", name + "c"));
		assertNotNull(grid.id("name", name + "c", "id", id));
		ok(grid.submit(grid.dialog("修改", id), "修改", "name", name + "e"));
		assertTrue(grid.dialog("查看", id).contains(name + "e"));
		ok(grid.operate("删除", id));
		assertNull(grid.id("name", name + "e"));
	}

	@Test
	public void aNameWithAnApostropheStaysWholeInTheEditForm() throws Exception {
		Grid grid = open("/s/sys/place");
		String name = "O'p" + System.nanoTime();
		ok(grid.submit(grid.dialog("添加", null), "添加", "name", name, "code", "1"));
		// For a name such as O'p123, the form must hold value='O&#39;p123', so the quote cannot
		// end the attribute early.
		assertTrue(grid.dialog("修改", grid.id("name", name)).contains("value='" + name.replace("'", "&#39;") + "'"));
	}

	@Test
	public void renamingAPlaceRenewsTheFullNamesOfItsSubtree() throws Exception {
		Grid grid = open("/s/sys/place");
		String name = "f" + System.nanoTime();
		ok(grid.submit(grid.dialog("添加", null), "添加", "name", name, "code", "1"));
		String id = grid.id("name", name);
		ok(grid.submit(grid.dialog("添加", null), "添加", "parent", id, "name", "c"));
		String child = grid.id("name", "c", "id", id);
		// Renaming the child to d while keeping its parent sets its full name from the parent's
		// name followed by d.
		ok(grid.submit(grid.dialog("修改", child), "修改", "parent", id, "name", "d"));
		ok(grid.submit(grid.dialog("修改", id), "修改", "name", name + "e"));
		PlaceService service = wac.getBean(PlaceService.class);
		assertEquals(name + "e", service.get(Long.valueOf(id)).getFullName());
		// The full names join the names with no separator. Renaming the parent to name+e therefore
		// gives the child name+ed.
		assertEquals(name + "ed", service.get(Long.valueOf(child)).getFullName());
	}
}
