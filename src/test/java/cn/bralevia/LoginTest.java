/*
 * Tests the login flow end to end through MockMvc and the security filter chain. Each test drives
 * one or more sessions with the base class's login, which reads the public key and captcha code
 * the server put in the model and session. The last test depends on call order: a second login of
 * the same account is what ends the first session.
 */
package cn.bralevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import javax.servlet.http.Cookie;

import org.hamcrest.CoreMatchers;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import cn.bralevia.util.VerifyCodeHelper;

/** The start path: login page, captcha, login, failed login, host home, logout, ended sessions. */
public class LoginTest extends WebTestSupport {

	@Test
	public void loginPageShowsTheFormWithItsPublicKey() throws Exception {
		// The model must carry the key parts that login() reads to encrypt the password, and the
		// form must post to the security check URL.
		mvc.perform(get("/s/login")).andExpect(status().isOk())
			.andExpect(view().name("login/login"))
			.andExpect(model().attributeExists("modulus", "exponent"))
			.andExpect(content().string(CoreMatchers.containsString("j_spring_security_check")));
	}

	@Test
	public void captchaIsAnImageWhoseCodeTheSessionKeeps() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// A type 1 captcha stores its code in the session under VerifyCodeHelper.name(1), which
		// login() reads back.
		MvcResult r = mvc.perform(get("/comm/verifycode.b").param("type", "1").session(session))
			.andExpect(status().isOk()).andReturn();
		byte[] jpeg = r.getResponse().getContentAsByteArray();
		// A JPEG starts with bytes 0xFF 0xD8; masking with 0xff turns the signed byte -1 into 255
		// so the comparison can hold.
		assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
		assertEquals(5, ((String) session.getAttribute(VerifyCodeHelper.name(1))).length());
	}

	@Test
	public void superLogsInAndLandsOnTheHostHome() throws Exception {
		MvcResult r = login(new MockHttpSession(), SUPER_NAME, SUPER_PWD, true);
		// The login moves the user to another session, so the test takes it from the request and
		// not from the one it passed in.
		MockHttpSession session = (MockHttpSession) r.getRequest().getSession();
		assertEquals(302, r.getResponse().getStatus());
		// The redirect goes either to "/s" itself or to a page such as "/s/abc!sys.do".
		assertTrue(r.getResponse().getRedirectedUrl(), r.getResponse().getRedirectedUrl().matches("/s(/\\w+!sys\\.do)?"));
		mvc.perform(get("/s").session(session)).andExpect(status().isOk())
			.andExpect(view().name("sys/sys-index"))
			.andExpect(content().string(CoreMatchers.containsString("channelSelected")))
			.andExpect(content().string(CoreMatchers.containsString("!sys.do")));
	}

	@Test
	public void wrongPasswordOrCaptchaComesBackWithTheErrorText() throws Exception {
		// A wrong password and a wrong captcha end on the same error URL, so the page does not
		// tell which one failed.
		assertEquals("/s/login/error?t=0", login(new MockHttpSession(), SUPER_NAME, "wrong-password", true).getResponse().getRedirectedUrl());
		MockHttpSession session = new MockHttpSession();
		assertEquals("/s/login/error?t=0", login(session, SUPER_NAME, SUPER_PWD, false).getResponse().getRedirectedUrl());
		assertNull("a wrong code is used up with its image", session.getAttribute(VerifyCodeHelper.name(1)));
		mvc.perform(get("/s/login/error").param("t", "0")).andExpect(status().isOk())
			.andExpect(content().string(CoreMatchers.containsString("用户名、密码或验证码有误")));
	}

	@Test
	public void logoutReturnsToTheLoginPage() throws Exception {
		MockHttpSession session = superSession();
		mvc.perform(get("/s/logout").session(session)).andExpect(redirectedUrl("/s/login"));
		assertNotNull(session);
		// A fresh session without a login is sent to the login page; the pattern allows a host in
		// front of the path.
		mvc.perform(get("/s").session(new MockHttpSession())).andExpect(redirectedUrlPattern("**/s/login"));
	}

	/** A request as a browser sends it with the cookie of a session that the server has ended. */
	private static MockHttpServletRequestBuilder withDeadCookie(String url, MockHttpSession dead) {
		// An invalid requested session id tells the server that the cookie names a session it no
		// longer holds, unlike a first visit with no cookie.
		return get(url).with(request -> {
			request.setRequestedSessionId(dead.getId());
			request.setRequestedSessionIdValid(false);
			return request;
		});
	}

	@Test
	public void aSecondLoginEndsTheFirstOnTheExpiredTextWhileADeadSessionTimesOut() throws Exception {
		MockHttpSession first = superSession();
		// The same account logging in again ends the first session, whose next request goes to the
		// expired page.
		MockHttpSession second = superSession();
		MvcResult r = mvc.perform(get("/s").session(first)).andExpect(redirectedUrl("/s/login/expired")).andReturn();
		// The browser sends the cookie again unless the redirect cleared it.
		Cookie cookie = r.getResponse().getCookie("JSESSIONID");
		// A cookie with max age 0 means the redirect cleared it, so the browser comes back without
		// one.
		mvc.perform(cookie != null && cookie.getMaxAge() == 0 ? get("/s/login/expired") : withDeadCookie("/s/login/expired", first))
			.andExpect(status().isOk()).andExpect(content().string(CoreMatchers.containsString("本账户已经在其它地方登录！")));
		mvc.perform(get("/s").session(second)).andExpect(status().isOk());

		second.invalidate();
		// A session ended by invalidation goes to the timeout page, not the expired one, so the
		// server tells the two cases apart.
		mvc.perform(withDeadCookie("/s", second)).andExpect(redirectedUrl("/s/login/timeout"));
	}
}
