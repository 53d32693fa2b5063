/*
 * Turns a tab definition into a handler, and is later initialized with its tab item to fix the
 * link.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.ITabHandler;

public interface ITabParser{
	ITabHandler parse(StandardAutoManager manager)throws Exception;
	String getHref();
	void init(IModuleContext context, TabItem item);
}
