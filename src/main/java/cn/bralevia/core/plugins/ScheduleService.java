/*
 * Per-operator schedule service that returns entries at an execution date or says whether any
 * exist. It also lists entries by year, month or week of a month, and deletes in bulk by id.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.ScheduleEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.GenericService;

import java.util.Date;
import java.util.List;

public interface ScheduleService extends GenericService<ScheduleEntity> {

	List<ScheduleEntity> getByExecuteAt(IOperator operator, Date executeAt);

	boolean hasSchedule(IOperator operator, Date executeAt);

	List<ScheduleEntity> getYear(IOperator operator, int year);

	List<ScheduleEntity> getMonth(IOperator operator, int year, int month);

	/**
	 * The week is given within a year and month, unlike the Calendar range used for personal
	 * holidays.
	 */
	List<ScheduleEntity> getWeek(IOperator operator, int year, int month, int week);

	void delete(IOperator operator, Long[] ids);
}
