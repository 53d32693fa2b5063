package cn.bralevia.controllers.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.bralevia.GridTestSupport;

/** Login history: every login is listed and searched; the user's own in the frame page. */
public class LoginRecordControllersTest extends GridTestSupport {

	@Test
	public void listsAndSearchesLogins() throws Exception {
		Grid grid = open("/s/sys/login");
		assertTrue(grid.rows("searchLoginName", SUPER_NAME).get("total").asInt() > 0);
		assertEquals(0, grid.rows("searchLoginName", "nobody" + System.nanoTime()).get("total").asInt());
	}

	@Test
	public void listsMyLogins() throws Exception {
		Grid grid = open("/s/user/login");
		assertEquals(SUPER_NAME, grid.rows().get("rows").get(0).get("loginName").asText());
	}
}
