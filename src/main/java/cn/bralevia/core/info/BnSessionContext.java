package cn.bralevia.core.info;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

/**
 * The live HTTP sessions by id. SessionListener adds each session on creation and removes it on
 * destruction, so a session can be found (and ended) from its id alone.
 */
public final class BnSessionContext {

	private static final BnSessionContext instance = new BnSessionContext();

	private final Map<String, HttpSession> sessions = new ConcurrentHashMap<>();

	private BnSessionContext() {
	}

	public static BnSessionContext getInstance() {
		return instance;
	}

	public void AddSession(HttpSession session) {
		sessions.put(session.getId(), session);
	}

	public void DelSession(HttpSession session) {
		sessions.remove(session.getId());
	}

	/**
	 * Null when no live session has this id.
	 */
	public HttpSession getSession(String sessionId) {
		return sessions.get(sessionId);
	}
}
