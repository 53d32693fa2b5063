/*
 * Follows one question from asking to reading its answer. The user reaches its questions page
 * through the settings page's link, posts a question made unique by System.nanoTime to the save
 * link that page carries, and sees it listed. The answer is then written directly through
 * QuestionService.update, and the same page must show it.
 */
package cn.bralevia.controllers.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import cn.bralevia.PageTestSupport;
import cn.bralevia.controllers.question.AskEditor;
import cn.bralevia.core.plugins.QuestionService;
import cn.bralevia.entities.plugins.FlagType;
import cn.bralevia.entities.plugins.QuestionEntity;
import cn.bralevia.kernel.VisibleScope;
import cn.bralevia.kernel.events.OperateEvent;

/** A user asks from the page of its questions, the super user answers, the user reads the answer there. */
public class UserAskControllerTest extends PageTestSupport {

	@Test
	public void theAskerReadsTheSuperUsersAnswer() throws Exception {
		String name = account(FlagType.USER, "secret1").getLoginName(), q = "q" + System.nanoTime();
		MockHttpSession session = loggedIn(name, "secret1");
		String href = find("href='(/s/user/ask/[^']+)'", body(get("/s/user/settings.do"), session));
		String page = body(get(href), session);
		assertEquals(0, json(body(post(find("href=\"([^\"]+)\" id=\"ask-save\"", page))
				.param("contactName", "c").param("question", q), session)).get("error").asInt());
		// Matching q together with the closing font tag ties the check to the listed text rather
		// than anywhere else q might appear.
		assertTrue(body(get(href), session).contains(q + "</font>"));

		QuestionService service = wac.getBean(QuestionService.class);
		// The account was created in this test, so the first entry asks returns for it is the
		// question posted above.
		QuestionEntity asked = service.asks(user(session), 1L).get(0);
		AskEditor answer = new AskEditor();
		answer.setId(asked.getId());
		answer.setAnswer("a" + q);
		// What the questions grid's answer form does, with the scope its menu gives.
		OperateEvent event = new OperateEvent(wac, new MockHttpServletRequest(), answer, user(superSession()));
		event.setScope(VisibleScope.NULL);
		service.update(event, asked.getId());
		assertTrue(body(get(href), session).contains("a" + q));
	}
}
