/*
 * Checks the info centre reached through the settings page's link. It must show the user as
 * name(login name) and link to the password form. The tab titled Demo, the name DemoCenterAppender
 * returns, must open to a page holding the asserted text.
 */
package cn.bralevia.controllers.user.center;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import cn.bralevia.PageTestSupport;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.FlagType;

/** The info centre: the user, the password tab and the appenders' tabs, each of which opens. */
public class UserInfoControllerTest extends PageTestSupport {

	@Test
	public void theInfoCentreShowsTheUserAndTabsThatOpen() throws Exception {
		AccountEntity a = account(FlagType.USER, "secret1");
		MockHttpSession session = loggedIn(a.getLoginName(), "secret1");
		String info = body(get(find("href='(/s/user/info/[^']+)'", body(get("/s/user/settings.do"), session))), session);
		assertTrue(info.contains(a.getName() + "(" + a.getLoginName() + ")") && info.contains("/s/user/change/pwd.b"));
		assertTrue(body(get(find("href='([^']+)' title='Demo'", info)), session).contains("密码规则"));
	}
}
