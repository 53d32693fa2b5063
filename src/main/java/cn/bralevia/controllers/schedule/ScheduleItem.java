/*
 * Row model of the schedule grid, with twelve text columns. They cover what the schedule is (name,
 * type, content), when it runs (executeAt) and its alarm (flag, time and type). Then come a remark
 * and who created and last updated it, and when. ScheduleCondition is named as its condition, so
 * the rows are those whose executeAt falls in the posted range.
 */
package cn.bralevia.controllers.schedule;

import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;

/**
 * Schedule rows of the day dialog. Type, alarm and alarm type are read as their option text from
 * ScheduleDefine.
 */
@AsDataGrid(condition = ScheduleCondition.class)
public class ScheduleItem extends AbstractItem implements ScheduleDefine {
	private static final long serialVersionUID = -6895733478588137428L;

	@AsColumn(width = 120, ordinal = 0)
	private String name;

	@AsColumn(width = 70, ordinal = 1)
	private String type;

	/**
	 * executeAt is text here but a Date in ScheduleCondition, which filters on it; at 130 wide it
	 * matches createAt and updateAt.
	 */
	@AsColumn(width = 130, ordinal = 2)
	private String executeAt;

	@AsColumn(width = 200, ordinal = 3)
	private String content;

	/**
	 * The alarm flag, alarm time and alarm type sit together at ordinals 4 to 6.
	 */
	@AsColumn(width = 60, ordinal = 4)
	private String alarm;

	@AsColumn(width = 80, ordinal = 5)
	private String alarmTime;

	@AsColumn(width = 80, ordinal = 6)
	private String alarmType;

	@AsColumn(width = 150, ordinal = 7)
	private String remark;

	@AsColumn(width = 80, ordinal = 8)
	private String creatorName;

	@AsColumn(width = 130, ordinal = 9)
	private String createAt;

	/**
	 * The updater name and update time come last at ordinals 10 and 11; PersonalHolidayItem has no
	 * such pair.
	 */
	@AsColumn(width = 80, ordinal = 10)
	private String updaterName;

	@AsColumn(width = 130, ordinal = 11)
	private String updateAt;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExecuteAt() {
		return executeAt;
	}

	public void setExecuteAt(String executeAt) {
		this.executeAt = executeAt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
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

	public String getUpdaterName() {
		return updaterName;
	}

	public void setUpdaterName(String updaterName) {
		this.updaterName = updaterName;
	}

	public String getUpdateAt() {
		return updateAt;
	}

	public void setUpdateAt(String updateAt) {
		this.updateAt = updateAt;
	}
}
