/*
 * Second-level menu entry tied to a channel. After the base init, a menu without a link gets the
 * placeholder href javascript:void(null);, which ChannelInfo searches within instead of linking
 * to.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.kernel.util.StringHelper;

import java.util.Map;

public class MenuInfo extends ItemInfo{
	
	protected ChannelInfo channel;
	public MenuInfo(){}
	public MenuInfo(int ordinal, String id, String name){
		this.id = id;
		this.name = name;
		this.ordinal = ordinal;
	}
	@Override
	protected void init(IModuleContext context, IModuleInfo module,
			Map<String, ItemInfo> itemCached, String pid, String phref) {
		super.init(context, module, itemCached, pid, phref);
		if(StringHelper.isEmpty(href)){
			href = "javascript:void(null);";
		}
	}
	/**
	 * selected becomes the anchor's class attribute.
	 */
	public void button(StringBuilder a, String selected) {
		_button(href, a, selected);
	}
	@Override
	public ChannelInfo getChannel() {
		return channel;
	}
}
