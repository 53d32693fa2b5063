/*
 * Groups TabItems under one ordinal, id and name, keeping them in insertion order. button renders
 * through the inherited _button using this object's href, and init returns the same instance
 * unchanged.
 */
package cn.bralevia.kernel.menus;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页信息
 */
public class TabInfo extends AbstractItemInfo {
	protected ChannelInfo channel;
	public TabInfo(){}
	public TabInfo(int ordinal, String id, String name){
		super();
		this.id = id;
		this.name = name;
		this.ordinal = ordinal;
	}
	protected final List<TabItem> items = new ArrayList<TabItem>();
	public TabInfo init(){
		return this;
	}
	public void button(StringBuilder builder, String selected) {
		_button(href, builder, selected);
	}
	public void add(TabItem tab){
		items.add(tab);
	}
	public List<TabItem> getItems(){
		return items;
	}
	public boolean isEmpty(){
		return items.isEmpty();
	}
	@Override
	public ChannelInfo getChannel() {
		return channel;
	}
}
