package cn.bralevia;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.servlet.Filter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import cn.bralevia.util.VerifyCodeHelper;

/**
 * Base of the tests that go through the program's URLs: the same Spring XML files that web.xml
 * loads, the security filter chain in front, MariaDB behind (the database named by the
 * jdbc.url system property that Surefire sets).
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
	@ContextConfiguration({"classpath:spring/root.xml", "classpath:spring/security.xml"}),
	@ContextConfiguration("classpath:spring/servlet.xml")
})
public abstract class WebTestSupport {
	/** The seeded super account (seed.sql). */
	protected static final String SUPER_NAME = "admin";
	protected static final String SUPER_PWD = "admin123";
	private static final ObjectMapper JSON = new ObjectMapper();

	@Autowired
	protected WebApplicationContext wac;
	@Autowired
	private Filter springSecurityFilterChain;
	protected MockMvc mvc;

	@Before
	public void setUpMvc() {
		mvc = MockMvcBuilders.webAppContextSetup(wac).addFilters(springSecurityFilterChain).build();
	}

	/**
	 * Does what the login page and its user do: opens the page for the public key, fetches the
	 * captcha, reads it, encrypts the password and posts the form.
	 */
	protected MvcResult login(MockHttpSession session, String loginName, String pwd, boolean rightCode) throws Exception {
		MvcResult page = mvc.perform(get("/s/login").session(session)).andReturn();
		String modulus = (String) page.getModelAndView().getModel().get("modulus");
		String exponent = (String) page.getModelAndView().getModel().get("exponent");
		mvc.perform(get("/comm/verifycode.b").param("type", "1").session(session));
		String code = (String) session.getAttribute(VerifyCodeHelper.name(1));
		return mvc.perform(post("/j_spring_security_check").session(session)
				.param("j_username", loginName)
				.param("j_password", encrypt(pwd, modulus, exponent))
				.param("validateCode", rightCode ? code : code + "x")).andReturn();
	}

	/** A session logged in as the given account: the one the login moved to, as the browser's cookie does. */
	protected MockHttpSession loggedIn(String loginName, String pwd) throws Exception {
		return (MockHttpSession) login(new MockHttpSession(), loginName, pwd, true).getRequest().getSession();
	}

	protected MockHttpSession superSession() throws Exception {
		return loggedIn(SUPER_NAME, SUPER_PWD);
	}

	/** Raw RSA over the reversed password, in hex, as res/js/rsa.js computes it. */
	protected static String encrypt(String pwd, String modulus, String exponent) {
		byte[] bytes = new StringBuilder(pwd).reverse().toString().getBytes(StandardCharsets.UTF_8);
		String hex = new BigInteger(1, bytes).modPow(new BigInteger(exponent, 16), new BigInteger(modulus, 16)).toString(16);
		return hex.length() % 2 == 0 ? hex : "0" + hex;
	}

	/** The body of the answer, which must be 200. */
	protected String body(MockHttpServletRequestBuilder request, MockHttpSession session) throws Exception {
		MvcResult r = mvc.perform(request.session(session)).andReturn();
		assertEquals(r.getRequest().getRequestURI(), 200, r.getResponse().getStatus());
		return r.getResponse().getContentAsString();
	}

	protected static JsonNode json(String text) throws Exception {
		return JSON.readTree(text);
	}
}
