/*
 * Declares what a module manager offers: access to its modules, the login info, endpoints, and
 * lookups by id for items, menus, tabs and shortcuts, plus resolving an item from a URL request.
 * It also carries the system, host and style-getter contracts it extends.
 */
package cn.bralevia.kernel.menus;

import java.util.Collection;

public interface ModuleManager extends ISystem, IHost, IStyleGetter {
    
    /**
     * The three constants are string prefixes ending in a dot, one each for the user, manager and
     * super levels.
     */
    public final static String CONFIG_USER = "user.config.";
    
    public final static String CONFIG_MANAGER = "manager.config.";
    
    public final static String CONFIG_SUPER = "super.config.";
    
    ILoginInfo loginInfo();
    
    Collection<ModuleInfo> modules();
    
    String targetUrl(String url);
    
    String getEndpoint();
    
    String getDefaultEndpoint();
    
    ItemInfo find(UrlRequest request);
    
    IModuleInfo module();
    
    IModuleInfo module(String id);
    
    ItemInfo item(final String id);
    
    MenuInfo menu(String id);
    
    TabInfo tab(String id);
    
    TabItem tabItem(String id);
    
    Collection<TabItem> tabItems();
    
    ChannelInfo personalCenter();
    
    ChannelInfo getChannelManager();
    
    IShortcutInfo shortcut(final String id);
    
    /**
     * Looks up an item from a module id, a channel id and any number of further ids.
     */
    ItemInfo find(final String moduleId, final String channelId, final String ...ids);
}
