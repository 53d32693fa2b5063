/*
 * Opens the settings tabs page and finds the demo config tab. It loads the tab's form, saves new
 * values through the form's ajax action, then loads the form again to see them.
 */
package cn.bralevia.controllers;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import cn.bralevia.GridTestSupport;

/** Settings tabs: the tabs page shows the declared config form, which reads and saves its values. */
public class TabsControllerTest extends GridTestSupport {

	@Test
	public void showsReadsAndSavesADeclaredConfig() throws Exception {
		Grid tabs = open("/s/sys/tabs");
		// The tab's href is relative, a word followed by !exe.do, so it is joined to the grid's
		// dir before being requested.
		Matcher tab = Pattern.compile("title=\"演示设置\" href=\"(\\w+)!exe\\.do\"").matcher(tabs.html);
		// The page html is the failure message, so a missing tab shows what was rendered.
		assertTrue(tabs.html, tab.find());
		String form = body(get(tabs.dir + tab.group(1) + "!exe.do"), tabs.session);
		assertTrue(form, form.contains("name='siteName'") && form.contains(tab.group(1) + "!exe.ajax"));
		// The modulo keeps the page size between 0 and 999.
		String name = "site" + System.nanoTime(), size = String.valueOf(System.nanoTime() % 1000);
		ok(submit(tabs.session, tabs.dir + tab.group(1) + "!exe.ajax", form, "siteName", name, "pageSize", size));
		form = body(get(tabs.dir + tab.group(1) + "!exe.do"), tabs.session);
		// Both values appear as input values after the reload, which shows the save was stored and
		// read back.
		assertTrue(form, form.contains("value='" + name + "'") && form.contains("value='" + size + "'"));
	}
}
