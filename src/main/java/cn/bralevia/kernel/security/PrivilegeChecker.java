/*
 * Extends the channel check to menus, items, tabs and tab items, with one boolean check for each
 * kind. ALL is a shared instance whose every check returns true, for callers that should see
 * everything without restriction.
 */
package cn.bralevia.kernel.security;

import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.ItemInfo;
import cn.bralevia.kernel.menus.MenuInfo;
import cn.bralevia.kernel.menus.TabInfo;
import cn.bralevia.kernel.menus.TabItem;

public interface PrivilegeChecker extends ChannelPrivilege {

	boolean hasPrivilege(MenuInfo menu);

	boolean hasPrivilege(ItemInfo item);

	boolean hasPrivilege(TabInfo tsi);

	boolean hasPrivilege(TabItem item);
	
	static final PrivilegeChecker ALL = new PrivilegeChecker() {

		@Override
		public boolean hasPrivilege(ChannelInfo channel) {
			return true;
		}

		@Override
		public boolean hasPrivilege(MenuInfo menu) {
			return true;
		}

		@Override
		public boolean hasPrivilege(ItemInfo item) {
			return true;
		}

		@Override
		public boolean hasPrivilege(TabInfo tsi) {
			return true;
		}

		@Override
		public boolean hasPrivilege(TabItem item) {
			return true;
		}
	};
}
