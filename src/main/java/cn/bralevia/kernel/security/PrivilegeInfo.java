/*
 * Answers privilege checks from two lists of allowed ids and one current item id. Channels are
 * matched against the channel list, and menus and tab items against the menu list. An item passes
 * only when its id equals the current item id, and a tab passes when any of its items is in the
 * menu list. The lists are kept as passed, not copied, and the module and channel ids are only
 * stored and returned.
 */
package cn.bralevia.kernel.security;

import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.ItemInfo;
import cn.bralevia.kernel.menus.MenuInfo;
import cn.bralevia.kernel.menus.TabInfo;
import cn.bralevia.kernel.menus.TabItem;

import java.util.List;

public class PrivilegeInfo implements PrivilegeChecker {

	private final String moduleId;
	private final String channelId;
	private final String currentItemId;
	private final List<String> channels;
	private final List<String> menus;

	public PrivilegeInfo(String moduleId, String channelId,
			String currentItemId, List<String> channels, List<String> menus) {
		this.channels = channels;
		this.menus = menus;
		this.moduleId = moduleId;
		this.channelId = channelId;
		this.currentItemId = currentItemId;
	}

	@Override
	public boolean hasPrivilege(ChannelInfo channel) {
		return this.channels.contains(channel.getId());
	}

	@Override
	public boolean hasPrivilege(MenuInfo menu) {
		return this.menus.contains(menu.getId());
	}

	@Override
	public boolean hasPrivilege(ItemInfo item) {
		return this.currentItemId.equals(item.getId());
	}

	/**
	 * A tab with no items returns false.
	 */
	@Override
	public boolean hasPrivilege(TabInfo tsi) {
		for (TabItem ti : tsi.getItems()) {
			if (this.menus.contains(ti.getId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasPrivilege(TabItem item) {
		return this.menus.contains(item.getId());
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getChannelId() {
		return channelId;
	}
}
