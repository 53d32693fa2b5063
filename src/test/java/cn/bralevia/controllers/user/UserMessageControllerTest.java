/*
 * Checks short messages between two new ordinary accounts, one logged in as sender and one as
 * recipient before each test. send reaches the sent messages' tab through the messages page that
 * the settings page links to, then posts to the save link found there. Each title is made unique
 * with System.nanoTime so that rows from other runs cannot match. The tests then read the unread
 * count, the popup, the refresh call, the personal, system and sent lists, and how markup in a
 * title is shown.
 */
package cn.bralevia.controllers.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import cn.bralevia.PageTestSupport;
import cn.bralevia.core.plugins.MessageAcceptService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.FlagType;

/** Short messages between two ordinary users: sending, the unread ones, personal and system ones, sent ones. */
public class UserMessageControllerTest extends PageTestSupport {
	/**
	 * The recipient account; send addresses every message to its id.
	 */
	private AccountEntity to;
	private MockHttpSession sender, recipient;

	@Before
	public void twoUsers() throws Exception {
		AccountEntity from = account(FlagType.USER, "secret1");
		to = account(FlagType.USER, "secret1");
		sender = loggedIn(from.getLoginName(), "secret1");
		recipient = loggedIn(to.getLoginName(), "secret1");
	}

	/** Sends a message from the sent messages' tab, where its form posts it; the answer's error. */
	private int send(String title) throws Exception {
		// The tab's link is taken from the messages page, so the test fails if that page stops
		// offering it.
		String page = body(get(find("href=\"(/s/user/msn/send)\"", msn(sender))), sender);
		return json(body(post(find("href=\"([^\"]+)\" id=\"msn-send-save\"", page))
				.param("accepterId", to.getId().toString()).param("title", title).param("content", "hello"), sender)).get("error").asInt();
	}

	/** The messages page the personal centre's menu opens. */
	private String msn(MockHttpSession session) throws Exception {
		return body(get(find("href='(/s/user/msn/[^']+)'", body(get("/s/user/settings.do"), session))), session);
	}

	@Test
	public void aSentMessageWaitsUnreadForTheRecipient() throws Exception {
		assertEquals(0, send("t" + System.nanoTime()));
		// The recipient is a new account, so exactly one unread message shows this send was stored
		// for it.
		assertEquals(1, wac.getBean(MessageAcceptService.class).unreadCount(to.getId()));
	}

	@Test
	public void theUnreadOnesShowOnceOnThePageThePopupAndTheRefresh() throws Exception {
		String first = "a" + System.nanoTime(), second = "b" + System.nanoTime(), third = "c" + System.nanoTime();
		send(first);
		// Order matters here. After the page shows first, the popup must show second but not
		// first, and the refresh must show third but not second, so each unread message is
		// expected in one place only.
		assertTrue(msn(recipient).contains(first));
		send(second);
		String popup = body(get("/s/user/msn/new"), recipient);
		assertTrue(popup.contains(second) && !popup.contains(first));
		send(third);
		String rows = json(body(post("/s/user/msn/refreshNewMessage"), recipient)).get("data").asText();
		assertTrue(rows.contains(third) && !rows.contains(second));
	}

	@Test
	public void theRecipientFindsItAmongThePersonalMessages() throws Exception {
		String title = "t" + System.nanoTime();
		send(title);
		String page = body(get("/s/user/msn/personal"), recipient);
		assertTrue(page.contains(title) && page.contains("/s/user/msn/personalLoad"));
		assertEquals("", json(body(post("/s/user/msn/personalLoad").param("page", "1"), recipient)).get("data").asText());
		assertTrue(!body(get("/s/user/msn/sys"), recipient).contains(title));
	}

	@Test
	public void markupInATitleShowsAsText() throws Exception {
		String title = "<b>t" + System.nanoTime() + "</b>";
		send(title);
		// Only the angle brackets are replaced, since they are the only markup the title holds.
		// Both views must show this escaped form and never the raw tags.
		String escaped = title.replace("<", "&lt;").replace(">", "&gt;");
		String popup = body(get("/s/user/msn/new"), recipient), page = body(get("/s/user/msn/personal"), recipient);
		assertTrue(popup.contains(escaped) && !popup.contains(title));
		assertTrue(page.contains(escaped) && !page.contains(title));
	}

	@Test
	public void theSenderFindsItAmongTheSentMessages() throws Exception {
		String title = "t" + System.nanoTime();
		send(title);
		String page = body(get("/s/user/msn/send"), sender);
		assertTrue(page.contains(title) && page.contains(to.getName()));
	}
}
