/*
 * Finds the construction page's menu href and opens it with a super-user session. The page must
 * show the under-construction notice and link back to that same href.
 */
package cn.bralevia.controllers;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import cn.bralevia.PageTestSupport;

/** The construction page. */
public class ConstructionControllerTest extends PageTestSupport {

	@Test
	public void constructionPageOpensFromItsMenu() throws Exception {
		MockHttpSession session = superSession();
		String href = moduleMenu("/s/construction/");
		String page = body(get(href), session);
		// The page must link to the very href it was opened from, written with single quotes.
		assertTrue(page.contains("该功能正在建设中") && page.contains("href='" + href + "'"));
	}
}
