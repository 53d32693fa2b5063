package cn.bralevia.controllers.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import cn.bralevia.GridTestSupport;

/**
 * Operation logs: an operation made in a grid heads the log grids, newest first; the
 * user's own log is a frame page of the personal centre.
 */
public class LogControllersTest extends GridTestSupport {

	/** Adds a FAQ entry and deletes it, operations the log records; returns the log line of the delete. */
	private String operate() throws Exception {
		Grid faq = open("/s/sys/faq");
		String q = "q" + System.nanoTime();
		ok(faq.submit(faq.dialog("添加", null), "添加", "key", "k", "question", q, "answer", "a"));
		String id = faq.id("question", q, "searchQuestion", q);
		ok(faq.operate("删除", id));
		return "操作:删除; 删除实体:" + id;
	}

	@Test
	public void listsTheOperationLog() throws Exception {
		String line = operate();
		JsonNode first = open("/s/sys/operate").rows().get("rows").get(0);
		assertEquals(line, first.get("content").asText());
		assertEquals(SUPER_NAME, first.get("userName").asText());
	}

	@Test
	public void listsMyOperationLog() throws Exception {
		String line = operate();
		Grid grid = open("/s/user/operate");
		assertTrue(grid.html.contains("操作内容") && !grid.html.contains("tree-sys-menus"));
		assertEquals(line, grid.rows().get("rows").get(0).get("content").asText());
	}
}
