/*
 * Carries the tag-name search box of the tag grid, labelled 标签 and placed first. It adds this to
 * whatever PageCondition holds.
 */
package cn.bralevia.controllers.mgr;

import cn.bralevia.kernel.query.PageCondition;
import cn.bralevia.kernel.web.annotations.condition.ConditionContent;

/**
 * Search field of the tag grid: the tag name.
 */
public class TagCondition extends PageCondition {
	/**
	 * Fixed so that serialized conditions stay compatible when fields are added.
	 */
	private static final long serialVersionUID = -7471802879943865164L;

	@ConditionContent(value = "标签", ordinal = 0)
	private String searchTagName;

	public String getSearchTagName() {
		return searchTagName;
	}

	public void setSearchTagName(String searchTagName) {
		this.searchTagName = searchTagName;
	}
}
