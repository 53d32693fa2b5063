/*
 * Checks that BnSessionContext's shared instance returns by id the very session added, which
 * invalidating the returned object proves. After DelSession, getSession must return null for that
 * id.
 */
package cn.bralevia.core.info;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class BnSessionContextTest {

	@Test
	public void addedSessionIsFoundByIdUntilRemoved() {
		BnSessionContext context = BnSessionContext.getInstance();
		MockHttpSession session = new MockHttpSession();
		context.AddSession(session);
		context.getSession(session.getId()).invalidate();
		assertTrue(session.isInvalid());
		context.DelSession(session);
		assertNull(context.getSession(session.getId()));
	}
}
