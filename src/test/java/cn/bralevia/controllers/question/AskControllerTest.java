/*
 * Posts a question as the grid's session user, then works it through the admin question grid. The
 * test finds the question by search, opens the edit dialog, checks the editor scripts it loads,
 * saves an answer, reads the detail dialog and deletes the row. The detail must show the answering
 * account and today's date in yyyy-MM-dd form.
 */
package cn.bralevia.controllers.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import cn.bralevia.GridTestSupport;

/**
 * Questions: a user's question is listed, answered in the rich-text editor (KindEditor, served
 * from /res/editor/), viewed with who answered and when, deleted.
 */
public class AskControllerTest extends GridTestSupport {

	@Test
	public void answersViewsAndDeletesAQuestion() throws Exception {
		Grid grid = open("/s/sys/ask");
		String q = "q" + System.nanoTime();
		ok(json(body(post("/s/user/ask/save").param("contactName", "c").param("question", q), grid.session)));
		assertEquals(1, grid.rows("searchQuestion", q).get("total").asInt());
		String id = grid.id("question", q, "searchQuestion", q);
		String dialog = grid.dialog("修改", id);
		assertTrue(dialog.contains("KindEditor.create(") && dialog.contains(q));
		// Every script the dialog loads from /res/editor/ is fetched and must be longer than 1000
		// characters. Exactly two such scripts are expected.
		Matcher script = Pattern.compile("src='(/res/editor/[^']+)'").matcher(dialog);
		int scripts = 0;
		for (; script.find(); scripts++) {
			assertTrue(script.group(1), body(get(script.group(1)), grid.session).length() > 1000);
		}
		assertEquals(2, scripts);
		// The answer is sent as HTML and must come back in the detail dialog as text containing
		// the question's unique suffix.
		ok(grid.submit(dialog, "修改", "answer", "<p>answer " + q + "</p>"));
		String detail = grid.dialog("查看", id);
		assertTrue(detail.contains("answer " + q));
		// Who answered, and when: the operating account and the day of the save.
		assertEquals(SUPER_NAME, find("回答者：</th><td[^>]*>([^<]*)<", detail));
		// The capture stops at the first space, so only the date part of the answer time is
		// compared.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), find("回答时间：</th><td[^>]*>(\\S+) ", detail));
		ok(grid.operate("删除", id));
		assertNull(grid.id("question", q, "searchQuestion", q));
	}
}
