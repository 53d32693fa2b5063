/*
 * Forwards servlet session lifecycle events to the shared BnSessionContext singleton, adding each
 * created session and removing each destroyed one, so the context tracks the container's live
 * sessions.
 */
package cn.bralevia.handler.impl;

import cn.bralevia.core.info.BnSessionContext;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener {

	public static Map userMap = new HashMap<>();
	/**
	 * Every listener instance shares the same context obtained from getInstance.
	 */
	private BnSessionContext sc = BnSessionContext.getInstance();

	@Override
	public void sessionCreated(HttpSessionEvent se) {
		sc.AddSession(se.getSession());

	}

	@Override
	public void sessionDestroyed(HttpSessionEvent se) {

		HttpSession session = se.getSession();
		this.sc.DelSession(session);

	}

}
