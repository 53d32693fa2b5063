/*
 * Search form for paged comment lists: it adds a content text field and a status field to the
 * paging condition. By implementing CommentDefine it shares that interface's property labels and
 * status options.
 */
package cn.bralevia.controllers.comment;

import cn.bralevia.kernel.query.PageCondition;
import cn.bralevia.kernel.web.annotations.condition.ConditionContent;
import cn.bralevia.kernel.web.annotations.condition.ConditionUI;

public class CommentCondition extends PageCondition implements CommentDefine {

	private static final long serialVersionUID = 5026338175613985234L;
	@ConditionContent(ordinal = 0)
	private String searchContent;
	/**
	 * Shown as a combo box, and ordinal 2 places it after the content field at ordinal 0.
	 */
	@ConditionContent(ordinal = 2, ui = ConditionUI.COMBOBOX)
	private Integer searchStatus;

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public Integer getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(Integer searchStatus) {
		this.searchStatus = searchStatus;
	}
}
