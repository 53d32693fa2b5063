/*
 * Checks that the CAS return landing, reached with a super-user session, redirects to the host
 * home at /s.
 */
package cn.bralevia.controllers;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import org.junit.Test;

import cn.bralevia.PageTestSupport;

/** The CAS return landing. */
public class CommonControllerTest extends PageTestSupport {

	@Test
	public void casLandingGoesToTheHostHome() throws Exception {
		// Only the redirect target is asserted. No body is read.
		mvc.perform(get("/cas").session(superSession())).andExpect(redirectedUrl("/s"));
	}
}
