/*
 * Holds the search filters for the login-record grid: a user name, a login IP, a start and end
 * time, and an additional-info text. These sit on top of the paging state inherited from
 * PageCondition, and each field has a plain getter and setter.
 */
package cn.bralevia.controllers.mgr;

import cn.bralevia.kernel.annotations.condition.ConditionField;
import cn.bralevia.kernel.query.PageCondition;
import cn.bralevia.kernel.web.annotations.condition.ConditionContent;
import cn.bralevia.kernel.web.annotations.condition.ConditionStyle;

import java.util.Date;

@ConditionStyle(2)
public class LoginCondition extends PageCondition{
	private static final long serialVersionUID = 7605109263327884508L;
	/**
	 * The ordinal values, not the field order, carry the sequence: name 0, IP 1, start 2, end 3.
	 * The IP field is declared last but still holds position 1.
	 */
	@ConditionContent(value="用户名称", ordinal=0)
	private String searchLoginName;

	@ConditionContent(value="时间  从", ordinal=2)
	private Date searchStartLoginAt;
	
	@ConditionContent(value="到", ordinal=3)
	private Date searchEndLoginAt;
	
	@ConditionContent(value="登录IP", ordinal=1)
	private String searchLoginIp;
	
	/**
	 * This field has no ConditionContent label, unlike the others. Its ConditionField value names
	 * the additionalInfo property, which matches the column field of the same name in LoginItem.
	 */
	@ConditionField("additionalInfo")
	private String searchAdditionalInfo;

	public String getSearchLoginName() {
		return searchLoginName;
	}

	public void setSearchLoginName(String searchLoginName) {
		this.searchLoginName = searchLoginName;
	}

	public String getSearchLoginIp() {
		return searchLoginIp;
	}

	public void setSearchLoginIp(String searchLoginIp) {
		this.searchLoginIp = searchLoginIp;
	}
	
	public String getSearchAdditionalInfo() {
		return searchAdditionalInfo;
	}

	public void setSearchAdditionalInfo(String searchAdditionalInfo) {
		this.searchAdditionalInfo = searchAdditionalInfo;
	}

	public Date getSearchStartLoginAt() {
		return searchStartLoginAt;
	}

	public void setSearchStartLoginAt(Date searchStartLoginAt) {
		this.searchStartLoginAt = searchStartLoginAt;
	}

	public Date getSearchEndLoginAt() {
		return searchEndLoginAt;
	}

	public void setSearchEndLoginAt(Date searchEndLoginAt) {
		this.searchEndLoginAt = searchEndLoginAt;
	}
}
