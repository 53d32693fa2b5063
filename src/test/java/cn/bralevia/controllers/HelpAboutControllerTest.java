/*
 * Renders the help and about pages as the super user and checks their markup against
 * ModuleManager. Help has one tab for the host, plus one tab per module that loads that module's
 * FAQ part. About pairs each version thumbnail with its description element.
 */
package cn.bralevia.controllers;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import cn.bralevia.PageTestSupport;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.ModuleManager;

/** The help documents and about dialogs. */
public class HelpAboutControllerTest extends PageTestSupport {

	@Test
	public void helpHoldsATabOfEachModulesHelpParts() throws Exception {
		ModuleManager mm = wac.getBean(ModuleManager.class);
		String help = body(get("/s/user/help"), superSession());
		// The host's tab is keyed by the manager id. The id sits in double quotes and the title in
		// single quotes.
		assertTrue(help.contains("<div id=\"" + mm.getId() + "\" title='帮助文档'"));
		assertTrue(help.contains("bupdlg") && help.contains("buptab"));
		for (IModuleInfo module : mm.modules()) {
			// Each module tab's href is built from the module id, so the loop checks every module
			// the manager lists.
			assertTrue(help.contains("<div title='" + module.getName() + "' href='/s/sys/" + module.getId() + "!faq'"));
		}
	}

	@Test
	public void aboutShowsTheVersionsBehindTheirThumbnails() throws Exception {
		String id = wac.getBean(ModuleManager.class).getId();
		MockHttpSession session = superSession();
		String about = body(get("/s/user/about"), session);
		assertTrue(about.contains("id='thum-" + id + "-0'") && about.contains("版本：</td><td>1.0.0"));
		// Each match captures the whole thumbnail id, for example thum-<id>-0, so the matching
		// description id is that capture with des- in front.
		Matcher thums = Pattern.compile("id='(thum-[\\w-]*-\\d+)'").matcher(about);
		int versions = 0;
		while (thums.find()) {
			assertTrue(about.contains("id='des-" + thums.group(1) + "'"));
			versions++;
		}
		// At least two thumbnail and description pairs must be present.
		assertTrue(versions >= 2);
	}
}
