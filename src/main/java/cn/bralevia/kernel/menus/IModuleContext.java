/*
 * Registry and path builder that menu items use during init; the constants hold default layout
 * sizes.
 */
package cn.bralevia.kernel.menus;

public interface IModuleContext {
	int MENU_WIDTH = 250;
	int TOP_HEIGHT = 80;
	int FOOT_HEIGHT = 30;
	int MIN_PX = 5;
	ItemInfo item(String id);
	String path(String path);
	void add(ItemInfo item);
	void add(String url, ItemInfo item);
	void add(TabItem tabItem);
	void add(TabInfo tabInfo);
	String tabPath(String tid);
}
