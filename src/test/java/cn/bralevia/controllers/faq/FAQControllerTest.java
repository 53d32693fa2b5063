/*
 * Runs one FAQ entry through the grid, identified by a nano-time question: add it, search by
 * question, edit it, view it and delete it.
 */
package cn.bralevia.controllers.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.bralevia.GridTestSupport;

/** FAQ: list, search, add, edit, view, delete. */
public class FAQControllerTest extends GridTestSupport {

	@Test
	public void addsSearchesEditsViewsAndDeletesAQuestion() throws Exception {
		Grid grid = open("/s/sys/faq");
		String q = "q" + System.nanoTime();
		ok(grid.submit(grid.dialog("添加", null), "添加", "key", "k", "level", "0", "question", q, "answer", "<b>a</b>"));
		// The question search must match exactly this one entry.
		assertEquals(1, grid.rows("searchQuestion", q).get("total").asInt());
		String id = grid.id("question", q, "searchQuestion", q);
		ok(grid.submit(grid.dialog("修改", id), "修改", "question", q + "e"));
		assertTrue(grid.dialog("查看", id).contains(q + "e"));
		ok(grid.operate("删除", id));
		// The search term is the original question, while the row is matched by the edited one. A
		// null id means the row is gone.
		assertNull(grid.id("question", q + "e", "searchQuestion", q));
	}
}
