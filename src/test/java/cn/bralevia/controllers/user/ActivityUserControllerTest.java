/*
 * Checks that the super user can force an ordinary user offline. The user's session is registered
 * in BnSessionContext, and the logout link from that user's row of the activity page is followed
 * in the super user's session. The test then checks the answer, the user's session and that
 * session's next request.
 */
package cn.bralevia.controllers.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;

import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.fasterxml.jackson.databind.JsonNode;

import cn.bralevia.PageTestSupport;
import cn.bralevia.core.info.BnSessionContext;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.FlagType;

/** Online users and forcing one offline. */
public class ActivityUserControllerTest extends PageTestSupport {

	@Test
	public void forcedOutUserLosesTheSession() throws Exception {
		MockHttpSession session = superSession();
		AccountEntity user = account(FlagType.USER, "Abc12345");
		MockHttpSession other = loggedIn(user.getLoginName(), "Abc12345");
		// What the container's SessionListener does for every live session.
		BnSessionContext.getInstance().AddSession(other);
		String page = body(get(menu("/s/sys/activity/", session)), session);
		// Pattern.quote keeps characters of the login name from acting as regex syntax. The lazy
		// .*? takes the first logout link after that user's own cell rather than one from a later
		// row.
		String logout = find("<td>" + Pattern.quote(user.getLoginName()) + "</td>.*?<a class='cls_logout' href='([^']+)'", page);
		assertTrue(logout.startsWith("/s/sys/activity/users/logout?id="));
		JsonNode r = json(body(get(logout), session));
		assertEquals(0, r.get("error").asInt());
		assertFalse(r.get("data").asText().contains("<td>" + user.getLoginName() + "</td>"));
		assertTrue(other.isInvalid());
		mvc.perform(get("/s").session(other)).andExpect(redirectedUrlPattern("**/s/login"));
	}
}
