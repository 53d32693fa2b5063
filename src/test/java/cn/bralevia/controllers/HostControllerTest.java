/*
 * Follows the host page's module link into the module home, its announcements dialog and the
 * personal centre, all with a super-user session. The announcement test saves seven dated entries
 * through AnnouncementService. It reads them back first through the dialog and then through the
 * paged load endpoint.
 */
package cn.bralevia.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.Date;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.fasterxml.jackson.databind.JsonNode;

import cn.bralevia.PageTestSupport;
import cn.bralevia.core.plugins.AnnouncementService;
import cn.bralevia.entities.plugins.AnnouncementEntity;

/** The module home, its announcements dialog and the personal centre. */
public class HostControllerTest extends PageTestSupport {

	@Test
	public void moduleHomeOpensFromTheHostPage() throws Exception {
		MockHttpSession session = superSession();
		// The first link on /s of the form /s/<key>!sys.do is taken as the module home.
		String home = find("<a href='(/s/\\w+!sys\\.do)'>", body(get("/s"), session));
		String page = body(get(home), session);
		assertTrue(page.contains("id=\"tabs-sys-index\""));
		assertTrue(page.contains("<span>日常办公</span>"));
		// The home must link to the announcements dialog of the same module key.
		assertTrue(page.contains(home.replace("!sys.do", "!announcement.dlg")));
	}

	@Test
	public void announcementsDialogPagesThroughTheModulesAnnouncements() throws Exception {
		MockHttpSession session = superSession();
		String key = find("<a href='/s/(\\w+)!sys\\.do'>", body(get("/s"), session));
		AnnouncementService service = wac.getBean(AnnouncementService.class);
		// A nano-time tag keeps this run's announcements apart from any saved earlier.
		String tag = "A" + System.nanoTime() + "-";
		long now = System.currentTimeMillis();
		for (int i = 1; i <= 7; i++) {
			AnnouncementEntity a = new AnnouncementEntity();
			a.setKey(key);
			a.setContent(tag + i);
			// Creation times are one second apart, so entry 7 is the newest and the expected order
			// runs from 7 down to 1.
			a.setCreateAt(new Date(now + i * 1000L));
			service.save(a);
		}
		String dialog = body(get("/s/" + key + "!announcement.dlg"), session);
		// The dialog's first page holds entries 7 through 3 but not 2. This fits five rows per
		// page, newest first.
		assertTrue(dialog.contains(tag + 7) && dialog.contains(tag + 3) && !dialog.contains(tag + 2));
		assertTrue(dialog.contains("/s/" + key + "!announcement.load"));
		// Page "1" yields the second page, so the load endpoint counts pages from zero. That page
		// must hold entries 2 and 1 only.
		JsonNode second = json(body(post("/s/" + key + "!announcement.load").param("page", "1"), session));
		assertEquals(0, second.get("error").asInt());
		String rows = second.get("data").asText();
		assertTrue(rows.contains(tag + 2) && rows.contains(tag + 1) && !rows.contains(tag + 3));
	}

	@Test
	public void personalCentreOpensTheChosenMenuInATab() throws Exception {
		MockHttpSession session = superSession();
		String centre = body(get("/s/user/settings.do"), session);
		assertTrue(centre.contains("id=\"tabs-sys-settings-management\""));
		// The centre opens its chosen menu as an iframe inside a buptab('add') call. The iframe's
		// src is pulled out of that call.
		assertTrue(find("buptab\\('add', \\{content:'<iframe[^>]*src=\"([^\"]+)\"", centre).startsWith("/s/user/info/"));
		String msn = body(get("/s/user/msn!settings.do"), session);
		// Opening the centre through msn!settings.do points the tab's iframe at the msn pages
		// instead.
		assertTrue(find("buptab\\('add', \\{content:'<iframe[^>]*src=\"([^\"]+)\"", msn).startsWith("/s/user/msn/"));
	}
}
