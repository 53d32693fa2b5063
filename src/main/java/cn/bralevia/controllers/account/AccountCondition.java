/*
 * Holds the paged search criteria for accounts, and the annotations describe each search field.
 * Text and status fields are plain properties. The two date fields both target lastLogonAt, with
 * lower- and upper-bound operators.
 */
package cn.bralevia.controllers.account;

import cn.bralevia.kernel.annotations.condition.ConditionField;
import cn.bralevia.kernel.annotations.condition.ConditionOpt;
import cn.bralevia.kernel.query.PageCondition;
import cn.bralevia.kernel.util.Opt;
import cn.bralevia.kernel.web.annotations.condition.ConditionContent;

import java.util.Date;

public class AccountCondition extends PageCondition implements AccountDefine {
	private static final long serialVersionUID = 3971381990842061210L;

	/**
	 * The ordinal values run 0 to 5 across the fields and do not follow declaration order. Status
	 * is declared first but has ordinal 2, after name (0) and login name (1).
	 */
	@ConditionContent(ordinal = 2)
	private Integer searchStatus;

	@ConditionContent(ordinal = 0)
	private String searchName;

	@ConditionContent(ordinal = 1)
	private String searchLoginName;

	@ConditionContent(ordinal = 3)
	private String searchLastLogonIp;

	/**
	 * Paired with searchEndAt: both map to lastLogonAt, with GE and LE respectively, so setting
	 * both gives an inclusive range on the last login time.
	 */
	@ConditionField(value = "lastLogonAt")
	@ConditionOpt(Opt.GE)
	@ConditionContent(value = "登录  从", ordinal = 4)
	private Date searchStartAt;

	@ConditionField(value = "lastLogonAt")
	@ConditionOpt(Opt.LE)
	@ConditionContent(value = "到", ordinal = 5)
	private Date searchEndAt;

	public Integer getSearchStatus() {
		return this.searchStatus;
	}

	public void setSearchStatus(Integer searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchName() {
		return this.searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public String getSearchLoginName() {
		return this.searchLoginName;
	}

	public void setSearchLoginName(String searchLoginName) {
		this.searchLoginName = searchLoginName;
	}

	public String getSearchLastLogonIp() {
		return this.searchLastLogonIp;
	}

	public void setSearchLastLogonIp(String searchLastLogonIp) {
		this.searchLastLogonIp = searchLastLogonIp;
	}

	public Date getSearchStartAt() {
		return this.searchStartAt;
	}

	public void setSearchStartAt(Date searchStartAt) {
		this.searchStartAt = searchStartAt;
	}

	public Date getSearchEndAt() {
		return this.searchEndAt;
	}

	public void setSearchEndAt(Date searchEndAt) {
		this.searchEndAt = searchEndAt;
	}

}
