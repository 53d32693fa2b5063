package cn.bralevia.controllers.schedule;

import cn.bralevia.kernel.annotations.condition.ConditionField;
import cn.bralevia.kernel.annotations.condition.ConditionOpt;
import cn.bralevia.kernel.query.PageCondition;
import cn.bralevia.kernel.util.Opt;

import java.util.Date;

/**
 * Schedules of one day. executeAt keeps the time of day it was saved at, so the day is a range:
 * from its start (GE) to the start of the next day (LT).
 */
public class ScheduleCondition extends PageCondition implements ScheduleDefine {
	private static final long serialVersionUID = -6184184360270706127L;

	@ConditionField("executeAt")
	@ConditionOpt(Opt.GE)
	private Date searchStartAt;

	@ConditionField("executeAt")
	@ConditionOpt(Opt.LT)
	private Date searchEndAt;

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
