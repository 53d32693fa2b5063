/*
 * Checks changing a password through the form the controller renders. The change helper reads the
 * modulus and exponent from that form's model and posts all three password fields encrypted with
 * them, so a test must fetch the form first in the same session. One test logs in fresh sessions
 * with the new and then the old password. The other marks the account for a forced change and
 * watches the home page's openDialog call appear and then go once the password is changed.
 */
package cn.bralevia.controllers.user;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

import cn.bralevia.PageTestSupport;
import cn.bralevia.core.plugins.AccountService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.FlagType;

/** Changing one's password and the forced change the home page offers. */
public class ChangePasswordControllerTest extends PageTestSupport {

	/** Posts the three fields, encrypted with the key the form carries, to where the form posts them; the answer's error. */
	private int change(MockHttpSession session, MvcResult form, String oldPwd, String newPwd) throws Exception {
		Map<String, Object> model = form.getModelAndView().getModel();
		String modulus = (String) model.get("modulus"), exponent = (String) model.get("exponent");
		// cfPwd, the confirmation field, carries the new password again so that both fields match.
		// The value returned is the error field of the JSON answer, which the tests expect to be
		// 0.
		return json(body(post("/s/user/change/submit.b")
				.param("oldPwd", encrypt(oldPwd, modulus, exponent))
				.param("newPwd", encrypt(newPwd, modulus, exponent))
				.param("cfPwd", encrypt(newPwd, modulus, exponent)), session)).get("error").asInt();
	}

	@Test
	public void theNewPasswordLogsInAndTheOldOneNoLonger() throws Exception {
		String name = account(FlagType.USER, "secret1").getLoginName();
		MockHttpSession session = loggedIn(name, "secret1");
		MvcResult form = mvc.perform(get("/s/user/change/pwd.b").session(session))
			.andExpect(view().name("change-pwd"))
			.andExpect(content().string(containsString("href='/s/user/change/submit.b'"))).andReturn();
		assertEquals(0, change(session, form, "secret1", "secret2"));
		// Each login uses a new session so the session logged in above plays no part. A redirect
		// to /s means the new password worked, while the old password must land on the error page
		// with t=0.
		assertEquals("/s", login(new MockHttpSession(), name, "secret2", true).getResponse().getRedirectedUrl());
		assertEquals("/s/login/error?t=0", login(new MockHttpSession(), name, "secret1", true).getResponse().getRedirectedUrl());
	}

	@Test
	public void aForcedAccountIsOfferedTheDialogUntilItChangesThePassword() throws Exception {
		AccountEntity a = account(FlagType.USER, "secret1");
		// Resetting to the same password with the last argument true is what the next assertions
		// expect to make the home page carry the dialog call.
		wac.getBean(AccountService.class).resetPassword(a.getId(), "secret1", "secret1", true);
		MockHttpSession session = loggedIn(a.getLoginName(), "secret1");
		String open = "openDialog('/s/user/change/pwd.b?t=d')";
		mvc.perform(get("/s").session(session)).andExpect(content().string(containsString(open)));
		MvcResult dialog = mvc.perform(get("/s/user/change/pwd.b?t=d").session(session))
			.andExpect(content().string(containsString("id=\"pwd-editor\""))).andReturn();
		assertEquals(0, change(session, dialog, "secret1", "secret2"));
		mvc.perform(get("/s").session(session)).andExpect(content().string(not(containsString(open))));
	}
}
