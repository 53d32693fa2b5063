/*
 * An ordinary user's shortcut bar, read back from the personal centre page, is how these tests see
 * the stored state. shown turns the bar's links into id:name pairs joined by commas in page order.
 * call posts to a shortcutMenu action with name, value pairs and returns the answer's error code.
 * The session field decides which user each helper runs as, so the second test switches it to
 * another user and back.
 */
package cn.bralevia.controllers.shortcutMenu;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import cn.bralevia.PageTestSupport;
import cn.bralevia.entities.plugins.FlagType;

/** An ordinary user's shortcuts to the personal centre's menus, as its layout shows them. */
public class ShortcutMenuControllerTest extends PageTestSupport {
	/**
	 * Set at the start of each test. Both helpers send their requests with whichever session it
	 * holds at that moment.
	 */
	private MockHttpSession session;

	/** The shortcuts the personal centre's layout shows, as "id:name" in their order. */
	private String shown() throws Exception {
		// Only links with a numeric data-id and a one-digit data-type inside the bup-shortcuts
		// span are read. The name is the link text.
		Matcher m = Pattern.compile("<a href='[^']+' data-id='(\\d+)' data-type='\\d'>([^<]+)</a>")
				.matcher(find("<span class='bup-shortcuts'>(.*?)</span>", body(get("/s/user/settings.do"), session)));
		StringBuilder shown = new StringBuilder();
		while (m.find()) {
			// A comma goes before every pair but the first, giving for example 12:短消息,13:Q.
			shown.append(shown.length() == 0 ? "" : ",").append(m.group(1)).append(':').append(m.group(2));
		}
		return shown.toString();
	}

	private int call(String url, String... params) throws Exception {
		MockHttpServletRequestBuilder request = post("/s/user/shortcutMenu/" + url);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// The tests treat error 0 as success and error 1 as a refused change.
		return json(body(request, session)).get("error").asInt();
	}

	@Test
	public void shortcutsAreAddedReorderedRenamedMovedAndDeleted() throws Exception {
		session = loggedIn(account(FlagType.USER, "secret1").getLoginName(), "secret1");
		String centre = body(get("/s/user/settings.do"), session);
		// Each menu id is taken from the centre page's mid_ element whose label follows it.
		assertEquals(0, call("save", "mid", find("id='mid_(\\w+)' >短消息", centre), "type", "0"));
		assertEquals(0, call("save", "mid", find("id='mid_(\\w+)' >我的提问", centre), "type", "0"));
		String[] two = shown().split(",");
		assertEquals("短消息", two[0].split(":")[1]);
		String msn = two[0].split(":")[0], ask = two[1].split(":")[0];
		// update/ordinal takes the ids in their new order, so ask now comes before msn in the bar.
		assertEquals(0, call("update/ordinal", "ids", ask + "," + msn));
		assertEquals(0, call("update/name", "id", ask, "name", "Q"));
		assertEquals(ask + ":Q," + msn + ":短消息", shown());
		// Changing msn's type still leaves it in the bar, as the final check shows.
		assertEquals(0, call("update/module", "id", msn, "type", "1"));
		// detele removes ask, leaving only msn in the bar.
		assertEquals(0, call("detele", "id", ask));
		assertEquals(msn + ":短消息", shown());
	}

	@Test
	public void anotherUsersShortcutIsNeitherChangedNorDeleted() throws Exception {
		session = loggedIn(account(FlagType.USER, "secret1").getLoginName(), "secret1");
		assertEquals(0, call("save", "mid", find("id='mid_(\\w+)' >短消息", body(get("/s/user/settings.do"), session)), "type", "0"));
		MockHttpSession owner = session;
		String mine = shown(), id = mine.split(":")[0];
		// A second account logs in, and each call now runs as that user and must answer error 1.
		session = loggedIn(account(FlagType.USER, "secret1").getLoginName(), "secret1");
		assertEquals(1, call("update/name", "id", id, "name", "Q"));
		assertEquals(1, call("update/ordinal", "ids", id));
		assertEquals(1, call("update/module", "id", id, "type", "1"));
		assertEquals(1, call("detele", "id", id));
		session = owner;
		// Back as the owner, the bar must be exactly what it was before the other user's calls.
		assertEquals(mine, shown());
	}
}
