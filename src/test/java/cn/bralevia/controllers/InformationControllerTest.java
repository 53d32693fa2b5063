/*
 * Opens the information page reached from its menu. Checks that it shows the menu's title as a
 * heading next to the menu tree.
 */
package cn.bralevia.controllers;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import cn.bralevia.PageTestSupport;

/** The information page of a menu whose href is "class:...". */
public class InformationControllerTest extends PageTestSupport {

	@Test
	public void informationPageOpensFromItsMenu() throws Exception {
		MockHttpSession session = superSession();
		String href = moduleMenu("/s/sys/information/");
		String page = body(get(href), session);
		// The title is read from the page's own link to the same href. Pattern.quote stops
		// characters in the href from acting as regex syntax.
		String name = find("href='" + Pattern.quote(href) + "' title='([^']+)'", page);
		// The heading must repeat exactly the title that link carries.
		assertTrue(page.contains("<h3 style=\"margin:0 0 12px 0;\">" + name + "</h3>") && page.contains("tree-sys-menus"));
	}
}
