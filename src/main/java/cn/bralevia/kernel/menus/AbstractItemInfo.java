/*
 * Base for menu items: holds title, link, module, navigation text, key and icon. It renders an
 * item as an HTML anchor whose extra attributes and label subclasses supply through __attrs and
 * buttonName.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.kernel.config.SortableItem;

/**
 * 基本menu
 */
public abstract class AbstractItemInfo extends SortableItem implements IItem, IShortcutInfo {
	protected String title;
	protected String href;
	protected IModuleInfo module;
	protected  String navigation = "";
	protected String key;
	private String iconCls;
	
	@Override
	public String getIconCls() {
		return iconCls;
	}
	
	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	/**
	 * Writes an anchor with href, title, the selected value as its class, the attributes from
	 * __attrs, an id of mid_ followed by the item id, and the label from buttonName.
	 */
	protected void _button(String href, StringBuilder a, String selected) {
		a.append("<a href='").append(href).append("' title='").append(title).append("' class='").append(selected).append("' ");
		__attrs(a);
		a.append(" id='mid_").append(id).append("' >");
		buttonName(a);
		a.append("</a>");
	}
	
	public final boolean selected(String selected){
		return this.id.equals(selected);
	}
	
	public abstract ChannelInfo getChannel();
	protected void __attrs(StringBuilder a){}
	protected void buttonName(StringBuilder a){
		a.append(name);
	}
	
	@Override
	public final IModuleInfo getModule() {
		return module;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	@Override
	public final String getHref() {
		return href;
	}

	public final String navigation() {
		return navigation;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
