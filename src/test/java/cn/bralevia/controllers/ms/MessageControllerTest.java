/*
 * Drives the message grid through one message's life: it opens the add dialog, follows the URL its
 * recipient picker names to check the account list, submits the form, then views and deletes the
 * row. Each request reuses grid.session, so every step runs as the same logged-in user.
 */
package cn.bralevia.controllers.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.bralevia.GridTestSupport;

/** System messages: send with the recipient picker, view, delete. */
public class MessageControllerTest extends GridTestSupport {

	@Test
	public void sendsViewsAndDeletesAMessage() throws Exception {
		Grid grid = open("/s/sys/ms");
		String dialog = grid.dialog("添加", null);
		// The picker's data URL sits in the dialog HTML as name='acceptsid' url='…'. It is
		// prefixed with grid.dir before posting, and the assertion prints the whole dialog if no
		// picker is found.
		Matcher picker = Pattern.compile("name='acceptsid'\\s+url='([^']+)'").matcher(dialog);
		assertTrue(dialog, picker.find());
		String accounts = body(post(grid.dir + picker.group(1)), grid.session);
		assertTrue(accounts, accounts.contains("超级管理员"));
		String title = "m" + System.nanoTime();
		ok(grid.submit(dialog, "添加", "title", title, "acceptsid", "1", "content", "hello"));
		String id = grid.id("title", title);
		assertTrue(grid.dialog("查看", id).contains("hello"));
		ok(grid.operate("删除", id));
		assertNull(grid.id("title", title));
	}
}
