/*
 * Declares one yes-or-no privilege check for a ChannelInfo.
 */
package cn.bralevia.kernel.security;

import cn.bralevia.kernel.menus.ChannelInfo;

public interface ChannelPrivilege {
	boolean hasPrivilege(ChannelInfo channel);
}
