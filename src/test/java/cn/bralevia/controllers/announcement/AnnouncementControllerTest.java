/*
 * Runs one announcement through the grid: add it with the rich-text dialog, edit its content, view
 * it, then delete it and check that it is gone.
 */
package cn.bralevia.controllers.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.bralevia.GridTestSupport;

/** Announcements: list, add, edit, view, delete. */
public class AnnouncementControllerTest extends GridTestSupport {

	@Test
	public void addsEditsViewsAndDeletesAnAnnouncement() throws Exception {
		Grid grid = open("/s/sys/announcement");
		String text = "a" + System.nanoTime();
		String dialog = grid.dialog("添加", null);
		assertTrue(dialog.contains("KindEditor"));
		ok(grid.submit(dialog, "添加", "type", "0", "key", "k", "content", "<p>" + text + "</p>"));
		// The row is found by its full stored content, paragraph tags included.
		String id = grid.id("content", "<p>" + text + "</p>");
		// The edit replaces the content with the text plus e, so later lookups use that value.
		ok(grid.submit(grid.dialog("修改", id), "修改", "content", text + "e"));
		assertTrue(grid.dialog("查看", id).contains(text + "e"));
		ok(grid.operate("删除", id));
		// The deleted row is searched for by its edited content.
		assertNull(grid.id("content", text + "e"));
	}
}
