/*
 * Holds the paged search filters for the question grid. Each ContentCondition field becomes one
 * filter input placed by its ordinal. It extends PageCondition for paging and shares the property
 * labels declared on AsknDefine with the item and editor classes.
 */
package cn.bralevia.controllers.question;

import cn.bralevia.kernel.annotations.condition.ConditionField;
import cn.bralevia.kernel.annotations.condition.ConditionOpt;
import cn.bralevia.kernel.query.PageCondition;
import cn.bralevia.kernel.util.Opt;
import cn.bralevia.kernel.web.annotations.condition.ConditionContent;
import cn.bralevia.kernel.web.annotations.condition.ConditionUI;

import java.util.Date;

public class AskCondition extends PageCondition implements AsknDefine {
	private static final long serialVersionUID = 3321199416909950427L;
	
	@ConditionContent(ordinal=1)
	private String searchQuestion;
	@ConditionContent(ordinal=2)
	private String searchCreatorName;
	/**
	 * searchStartAt and searchEndAt both target the createAt field, one with GE and one with LE,
	 * so together they form an inclusive range on creation time, labelled as a from/to pair.
	 */
	@ConditionContent(value="时间  从", ordinal=4)
	@ConditionOpt(Opt.GE)
	@ConditionField("createAt")
	private Date searchStartAt;
	@ConditionContent(value="到", ordinal=5)
	@ConditionOpt(Opt.LE)
	@ConditionField("createAt")
	private Date searchEndAt;
	/**
	 * searchAnswered sits third in ordinal order but has ui NONE, so it gets no input control of
	 * its own.
	 */
	@ConditionContent(ui=ConditionUI.NONE, ordinal=3)
	private Boolean searchAnswered;

	public String getSearchQuestion() {
		return searchQuestion;
	}

	public void setSearchQuestion(String searchQuestion) {
		this.searchQuestion = searchQuestion;
	}

	public String getSearchCreatorName() {
		return searchCreatorName;
	}

	public void setSearchCreatorName(String searchCreatorName) {
		this.searchCreatorName = searchCreatorName;
	}

	public Date getSearchStartAt() {
		return searchStartAt;
	}

	public void setSearchStartAt(Date searchStartAt) {
		this.searchStartAt = searchStartAt;
	}

	public Date getSearchEndAt() {
		return searchEndAt;
	}

	public void setSearchEndAt(Date searchEndAt) {
		this.searchEndAt = searchEndAt;
	}

	public Boolean getSearchAnswered() {
		return searchAnswered;
	}

	public void setSearchAnswered(Boolean searchAnswered) {
		this.searchAnswered = searchAnswered;
	}

}
