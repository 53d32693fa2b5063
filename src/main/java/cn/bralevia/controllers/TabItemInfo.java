package cn.bralevia.controllers;

import cn.bralevia.kernel.menus.TabItem;

/**
 * One tab of the sys-tabs page: the tab item's id, name and order, and the href its panel loads.
 */
public class TabItemInfo {

	private final String id;
	private final String name;
	private final int ordinal;
	private final String href;

	public TabItemInfo(TabItem item) {
		this.id = item.getId();
		this.name = item.getName();
		this.ordinal = item.getOrdinal();
		this.href = item.getParser().getHref();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public String getHref() {
		return href;
	}
}
