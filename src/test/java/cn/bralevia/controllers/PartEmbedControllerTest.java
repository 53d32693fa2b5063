/*
 * Checks the parts embedded in a module home, each with a super-user session. The FAQ test follows
 * links from /s to the module home and then to its FAQ part. It saves an entry through FaqService
 * under that part's key and looks for it when the part renders. The other tests check the server
 * part and the timeline's image dialog.
 */
package cn.bralevia.controllers;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import cn.bralevia.PageTestSupport;
import cn.bralevia.core.plugins.FaqService;
import cn.bralevia.entities.plugins.FaqEntity;

/** The home-page parts: FAQ, servers, timeline and its image dialog. */
public class PartEmbedControllerTest extends PageTestSupport {

	@Test
	public void faqPartListsTheModulesQuestions() throws Exception {
		MockHttpSession session = superSession();
		String home = body(get("/s"), session);
		// The module home is the first /s/<key>!sys.do link on the host page. Its FAQ part link is
		// taken from that home.
		String module = find("<a href='(/s/\\w+!sys\\.do)'>", home);
		String part = find("href='(/s/sys/\\w+!faq)'", body(get(module), session));
		FaqEntity faq = new FaqEntity();
		// The key is the word between /s/sys/ and !faq, so the new entry belongs to the part about
		// to be rendered.
		faq.setKey(find("/s/sys/(\\w+)!faq", part));
		// The owner comes from the session's user, so the entry is the super user's.
		faq.setOwnerId(user(session).toOwnerId());
		faq.setQuestion("Q" + System.nanoTime());
		faq.setAnswer("A" + faq.getQuestion());
		wac.getBean(FaqService.class).save(faq);
		String faqs = body(get(part), session);
		// The question must appear right after a dot and before a closing font tag, and the answer
		// must appear somewhere in the part.
		assertTrue(faqs.contains("." + faq.getQuestion() + "</font>") && faqs.contains(faq.getAnswer()));
	}

	@Test
	public void serverPartShowsTheRunningServer() throws Exception {
		MockHttpSession session = superSession();
		assertTrue(body(get("/s"), session).contains("href='/s/sys/server'"));
		String servers = body(get("/s/sys/server"), session);
		// The page runs in the same JVM as the test, so the JVM line must equal this process's
		// java.version.
		assertTrue(servers.contains("web-server.png") && servers.contains("JVM</font>： " + System.getProperty("java.version")));
	}

	@Test
	public void timelineImagesOpenInTheImageDialog() throws Exception {
		MockHttpSession session = superSession();
		String timeline = body(get("/s/sys/timeline"), session);
		// The first timeline image link supplies the src that is passed to the dialog.
		String src = find("href=\"(/res/images/[\\w-]+\\.png)\" class=\"timeline-img\"", timeline);
		assertTrue(timeline.contains("/s/sys/timeline_img_dlg"));
		// The dialog must render an img of exactly that src.
		String dialog = body(get("/s/sys/timeline_img_dlg").param("src", src), session);
		assertTrue(dialog.contains("<img src=\"" + src + "\"") && dialog.contains("bupdlg"));
	}
}
