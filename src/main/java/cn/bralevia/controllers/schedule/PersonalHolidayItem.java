/*
 * Row model of the personal holiday grid: six text columns (type, time, duration, remark, creator
 * and creation time) in ordinal order. PersonalHolidayCondition is named as its condition, so the
 * rows listed are those matching the posted year, month and day.
 */
package cn.bralevia.controllers.schedule;

import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;

/**
 * Personal holiday rows of the day dialog. Time and type are read as their option text from
 * PersonalHolidayDefine.
 */
@AsDataGrid(condition = PersonalHolidayCondition.class)
public class PersonalHolidayItem extends AbstractItem implements PersonalHolidayDefine {
	private static final long serialVersionUID = -5631309754949826504L;

	@AsColumn(width = 80, ordinal = 0)
	private String type;

	@AsColumn(width = 60, ordinal = 1)
	private String time;

	/**
	 * Duration is held as text like the other columns, so no number or unit is kept in this row.
	 */
	@AsColumn(width = 90, ordinal = 2)
	private String duration;

	/**
	 * The remark gets the widest column, 200.
	 */
	@AsColumn(width = 200, ordinal = 3)
	private String remark;

	@AsColumn(width = 80, ordinal = 4)
	private String creatorName;

	/**
	 * Creation time at 130, the width ScheduleItem also gives its time columns.
	 */
	@AsColumn(width = 130, ordinal = 5)
	private String createAt;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
}
