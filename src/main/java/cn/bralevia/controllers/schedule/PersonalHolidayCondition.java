package cn.bralevia.controllers.schedule;

import cn.bralevia.kernel.query.PageCondition;

/**
 * Personal holidays of one day, as the day dialog posts it: year, zero-based month and day, each
 * compared with the field of the same name.
 */
public class PersonalHolidayCondition extends PageCondition implements PersonalHolidayDefine {
	private static final long serialVersionUID = 5138575292793207817L;

	private Integer searchYear;

	private Integer searchMonth;

	private Integer searchDate;

	public Integer getSearchYear() {
		return searchYear;
	}

	public void setSearchYear(Integer searchYear) {
		this.searchYear = searchYear;
	}

	public Integer getSearchMonth() {
		return searchMonth;
	}

	public void setSearchMonth(Integer searchMonth) {
		this.searchMonth = searchMonth;
	}

	public Integer getSearchDate() {
		return searchDate;
	}

	public void setSearchDate(Integer searchDate) {
		this.searchDate = searchDate;
	}
}
