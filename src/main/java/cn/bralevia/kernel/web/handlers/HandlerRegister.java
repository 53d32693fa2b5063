/*
 * Source of the grid toolbar entries and row buttons that handlers register themselves on.
 * Overloads take a name, URL, event type and refresh type, and getManager gives access to the
 * shared StandardAutoManager.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.web.ButtonEventType;
import cn.bralevia.kernel.web.ButtonRefreshType;
import cn.bralevia.kernel.web.controllers.GridButtonResolver;
import cn.bralevia.kernel.web.controllers.GridToolbarResolver;

public interface HandlerRegister {
	GridToolbarResolver toolbar();
	GridButtonResolver button();
	GridToolbarResolver toolbar(String name, String url, ButtonEventType eventType);
	GridButtonResolver button(String name, String url, ButtonEventType eventType);
	GridButtonResolver button(String name, String url, ButtonEventType eventType, ButtonRefreshType refresh);
	StandardAutoManager getManager();
	String refreshParentComponenet();
}
