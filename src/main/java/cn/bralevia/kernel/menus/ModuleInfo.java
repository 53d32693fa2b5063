/*
 * Holds one module's display settings and channel list, filled through setters from the parsed
 * configuration and then prepared by visit. visit turns systemName into either an image tag or the
 * plain module name, calls init on each channel with the shared context and the itemCached map,
 * and then sorts the channels. getItem reads from that same map, which visit hands to every
 * channel. The getChannels overload that takes a privilege filters into a fresh list, while the
 * no-argument form returns the internal list itself.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.kernel.config.SortableItem;
import cn.bralevia.kernel.security.ChannelPrivilege;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleInfo extends SortableItem implements IModuleInfo {
    
    private int menuWidth;
    private int topHeight;
    private int footHeight;
    private String systemLogo;
    private String footName;
    private String systemTitle;
    private String systemName;
    private DesInfo des;
    List<PartInfo> parts;
    private String thumbnail;
    private String endpoint;
    private String path;
    
    private final List<ChannelInfo> channels;
    
    /**
     * Keyed by item id; this class never writes to it directly, only passes it to each channel's
     * init in visit.
     */
    private final Map<String, ItemInfo> itemCached;

    public ModuleInfo(List<ChannelInfo> channels) {
        this.channels = channels;
        this.itemCached = new ConcurrentHashMap<>();
    }

    /**
     * Expects systemName to still hold the configured style image value. A non-empty value becomes
     * an img tag whose src is resolved by context.path and whose alt is the module name, e.g.
     * "logo.png" gives <img src='…' alt='name'/>.
     */
    ModuleInfo visit(final String originalId, final IModuleContext context) {
        if (StringHelper.isNotEmpty(systemName)) {
            systemName = "<img src='" + context.path(systemName) + "' alt='" + name + "'/>";
        } else {
            // With no image configured, the module name is shown as text.
            systemName = name;
        }
        for (ChannelInfo channel : channels) {
            channel.init(context, this, itemCached, originalId, path);
        }
        // Sorts the shared list in place, so later getChannels() callers see the ordered list;
        // ChannelInfo's own compareTo decides the order.
        Collections.sort(this.channels);
        return this;
    }
    
    public ItemInfo getItem(String id){
        return itemCached.get(id);
    }

    @Override
    public IStyleInfo getStyle() {
        // A new proxy over this module is built on every call rather than kept.
        return new StyleProxy(this);
    }

    @Override
    public DesInfo getDes() {
        return des;
    }

    @Override
    public String getSystemName() {
        return systemName;
    }

    /**
     * Returns a new list of only the channels the privilege accepts, kept in the sorted order; the
     * user argument is not consulted here.
     */
    @Override
    public final List<ChannelInfo> getChannels(IOperator user,
            ChannelPrivilege privilege) {
        List<ChannelInfo> cis = new ArrayList<>();
        for (ChannelInfo channel : channels) {
            if (privilege.hasPrivilege(channel)) {
                cis.add(channel);
            }
        }
        return cis;
    }

    @Override
    public final List<ChannelInfo> getChannels() {
        // Returns the internal list itself, so any change a caller makes alters this module's
        // channels.
        return channels;
    }

    @Override
    public final String getThumbnail() {
        return thumbnail;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public final String getEndpoint() {
        return endpoint;
    }

    public final void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public int getMenuWidth() {
        return menuWidth;
    }

    public void setMenuWidth(int menuWidth) {
        this.menuWidth = menuWidth;
    }

    @Override
    public int getTopHeight() {
        return topHeight;
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    @Override
    public String getSystemLogo() {
        return systemLogo;
    }

    public void setSystemLogo(String systemLogo) {
        this.systemLogo = systemLogo;
    }

    @Override
    public int getFootHeight() {
        return footHeight;
    }

    public void setFootHeight(int footHeight) {
        this.footHeight = footHeight;
    }

    @Override
    public String getFootName() {
        return footName;
    }

    public void setFootName(String footName) {
        this.footName = footName;
    }

    @Override
    public String getSystemTitle() {
        return systemTitle;
    }

    public void setSystemTitle(String systemTitle) {
        this.systemTitle = systemTitle;
    }

    public void setDes(DesInfo des) {
        this.des = des;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public List<PartInfo> getParts() {
        return parts;
    }
    
    public void setParts(List<PartInfo> parts) {
        this.parts = parts;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
