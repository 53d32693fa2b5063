/*
 * Implements the channel check by denying every channel, and returns null instead of a list of
 * shortcut menus.
 */
package cn.bralevia.kernel.security;

import cn.bralevia.entities.plugins.ShortcutMenuEntity;
import cn.bralevia.kernel.menus.ChannelInfo;

import java.util.List;

public class HostPrivilegeInfo implements ChannelPrivilege{

	@Override
	public boolean hasPrivilege(ChannelInfo channel) {
		return false;
	}

	public List<ShortcutMenuEntity> getShortcutMenus() {
		return null;
	}
}
