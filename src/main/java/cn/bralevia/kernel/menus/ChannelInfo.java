/*
 * A channel is the top menu level: it owns child menus and tabs and renders its own entry button.
 * During init it assigns hashed ids, links and navigation text to its tabs and their items,
 * registers them with the module context, and sorts both.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.kernel.security.PrivilegeChecker;
import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChannelInfo extends ItemInfo{
	protected List<TabInfo> tabs;
	
	public ChannelInfo(){}
	public ChannelInfo(int ordinal, String id, String name){
		this.id = id;
		this.name = name;
		this.ordinal = ordinal;
	}
	
	@Override
	public ChannelInfo getChannel() {
		return this;
	}
	
	public List<TabInfo> getTabs() {
		return tabs;
	}
	
	public void add(TabInfo tab){
		if(null == tabs){
			tabs = new ArrayList<>();
		}
		tabs.add(tab);
	}


	@Override
	protected void buttonName(StringBuilder a) {
		a.append("<span>").append(name).append("</span>");
	}
	
	/**
	 * Depth-first search for the first menu the checker allows. A permitted menu with the
	 * placeholder href javascript:void(null); is searched within; any other permitted menu gets a
	 * button and ends the search with true.
	 */
	private boolean __visit(List<MenuInfo> menus, PrivilegeChecker privilege, StringBuilder a){
		if(null == menus) return false;
		for (MenuInfo mi : menus) {
			if(privilege.hasPrivilege(mi)){
				if("javascript:void(null);".equals(mi.href)){
					if(__visit(mi.menus, privilege, a))return true;
					continue;
				}else{
					_button(mi.href, a, "");
					return true;
				}				
			}
		}
		return false;
	}

	/**
	 * Links to the channel's own href when it is set, otherwise to the first permitted menu,
	 * otherwise to the first permitted tab; nothing is written if none qualifies.
	 */
	public void button(PrivilegeChecker privilege, StringBuilder a) {
		if(StringHelper.isNotEmpty(href)){
			_button(href, a, "");
		}else{
			if(__visit(menus, privilege, a)) return;
			loop1 :
			for (TabInfo ti : tabs) {
				if(privilege.hasPrivilege(ti)){
					_button(ti.href, a, "");
					break loop1;
				}
			}
		}
	}



	@Override
	protected void init(IModuleContext context, IModuleInfo module, Map<String, ItemInfo> itemCached, String pid, String phref) {
		// Must come before super.init, which builds each child menu's navigation text from it, for
		// example System>>Users.
		navigation = name;
		super.init(context, module, itemCached, pid, phref);
		if(null != tabs){
			for (TabInfo ti : tabs) {
				// key is filled by super.init, so tab ids hash the channel key with the declared
				// tab id, and item ids hash on top of that.
				String tid = key + '-' + ti.getId();
				ti.setId(MD5Util.getMD5(tid));
				ti.navigation = navigation + ">>" + ti.getName();
				ti.href = context.tabPath(ti.getId());
				ti.module = module;
				ti.channel = this;
				if(StringHelper.isEmpty(ti.title)){
					ti.title = ti.getName();
				}
				context.add(ti.init());
				for (TabItem tab : ti.items) {
					tab.setId(MD5Util.getMD5(tid + '-' + tab.getId()));
					tab.init(context);
					context.add(tab);
				}
				Collections.sort(ti.items);
			}
			Collections.sort(tabs);
		}else{
			// An empty list lets button and getTabs callers iterate without a null check.
			tabs = Collections.emptyList();
		}
	}
}
