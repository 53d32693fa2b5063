/*
 * Resets a new user account's password twice through pwd!save.b and logs in with each result in a
 * fresh session. Ploy 0 takes the typed pwd and repwd, and ploy 1 has the server pick the
 * password. In both cases the reply's data carries the new password.
 */
package cn.bralevia.controllers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.fasterxml.jackson.databind.JsonNode;

import cn.bralevia.PageTestSupport;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.FlagType;

/** Resetting an account's password, typed or random. */
public class AccountResetpwdControllerTest extends PageTestSupport {

	@Test
	public void resetPasswordsLogIn() throws Exception {
		MockHttpSession session = superSession();
		String base = "/s/sys/account/!" + mid(menu("/s/sys/account/", session));
		AccountEntity account = account(FlagType.USER, "Abc12345");
		String id = account.getId().toString();
		String dialog = body(get(base + "/resetpwd.do").param("id", id), session);
		// The dialog names the account and posts to pwd!save.b under the same menu base.
		assertTrue(dialog.contains(account.getLoginName()) && dialog.contains(base + "/pwd!save.b"));
		JsonNode typed = json(body(post(base + "/pwd!save.b").param("id", id).param("ploy", "0")
				.param("pwd", "Typed123").param("repwd", "Typed123"), session));
		// The reply's data echoes the password just set.
		assertEquals("Typed123", typed.get("data").asText());
		// A good login redirects to /s.
		assertEquals("/s", login(new MockHttpSession(), account.getLoginName(), "Typed123", true).getResponse().getRedirectedUrl());
		JsonNode random = json(body(post(base + "/pwd!save.b").param("id", id).param("ploy", "1"), session));
		assertEquals(0, random.get("error").asInt());
		// The random password returned in data must log in.
		assertEquals("/s", login(new MockHttpSession(), account.getLoginName(), random.get("data").asText(), true).getResponse().getRedirectedUrl());
		// After the random reset the typed password no longer works, and login redirects to the
		// error page with t=0.
		assertEquals("/s/login/error?t=0", login(new MockHttpSession(), account.getLoginName(), "Typed123", true).getResponse().getRedirectedUrl());
	}
}
