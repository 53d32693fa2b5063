/*
 * Filters the message grid by sender name and status, on top of PageCondition's paging.
 * Implementing MessageDefine links it to the property labels declared there.
 */
package cn.bralevia.controllers.ms;

import cn.bralevia.kernel.annotations.condition.ConditionField;
import cn.bralevia.kernel.query.PageCondition;
import cn.bralevia.kernel.web.annotations.condition.ConditionContent;

public class MessageCondition extends PageCondition implements MessageDefine {
	private static final long serialVersionUID = -6499061469698558663L;

	/**
	 * ConditionField maps each search field to the senderName and status keys that MessageDefine
	 * labels. The ordinals put sender name (1) before status (2).
	 */
	@ConditionField("senderName")
	@ConditionContent(ordinal = 1)
	private String searchSenderName;

	@ConditionField("status")
	@ConditionContent(ordinal = 2)
	private String searchStatus;	

	public String getSearchSenderName() {
		return searchSenderName;
	}

	public void setSearchSenderName(String searchSenderName) {
		this.searchSenderName = searchSenderName;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}
}
