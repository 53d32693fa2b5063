/*
 * Search form for paged FAQ lists, extending the paging condition with four fields. Question and
 * creator name are plain text inputs. The two date fields both target the createAt property
 * through ConditionField, one with GE and one with LE, so together they bound a creation-time
 * range. Ordinals 3 and 4 keep the start and end inputs next to each other in order, ahead of the
 * creator name at 10.
 */
package cn.bralevia.controllers.faq;

import cn.bralevia.kernel.annotations.condition.ConditionField;
import cn.bralevia.kernel.annotations.condition.ConditionOpt;
import cn.bralevia.kernel.query.PageCondition;
import cn.bralevia.kernel.util.Opt;
import cn.bralevia.kernel.web.annotations.condition.ConditionContent;

import java.util.Date;

public class FaqCondition extends PageCondition implements FaqDefine {

	private static final long serialVersionUID = 3321199416909950427L;

	@ConditionContent(ordinal = 1)
	private String searchQuestion;

	/**
	 * Ordinal 10 puts this field after the date pair.
	 */
	@ConditionContent(ordinal = 10)
	private String searchCreatorName;
	
	@ConditionField("createAt")
	@ConditionOpt(Opt.GE)
	@ConditionContent(value = "时间  从", ordinal = 3)
	private Date searchStartAt;

	@ConditionField("createAt")
	@ConditionOpt(Opt.LE)
	@ConditionContent(value = "到", ordinal = 4)
	private Date searchEndAt;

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
}
