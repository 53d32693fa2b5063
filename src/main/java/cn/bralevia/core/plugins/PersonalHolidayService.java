/*
 * Per-operator personal holiday service that lists entries for a year, a month, a calendar range
 * or a single day. It also checks whether a day has an entry and deletes entries in bulk by id.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.PersonalHolidayEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.GenericService;

import java.util.Calendar;
import java.util.List;

public interface PersonalHolidayService extends GenericService<PersonalHolidayEntity> {

	int Y = 10000;
	int M = 100;

	List<PersonalHolidayEntity> getYear(IOperator operator, int year);

	List<PersonalHolidayEntity> getMonth(IOperator operator, int year, int month);

	/**
	 * 没有起止日期的日历周,不判断跨周
	 */
	List<PersonalHolidayEntity> getWeek(IOperator operator, Calendar start, Calendar end);

	List<PersonalHolidayEntity> getDate(IOperator operator, int year, int month, int day);

	/**
	 * Takes the same year, month and day arguments as getDate, but answers with a boolean.
	 */
	boolean hasPersonalHoliday(IOperator operator, int year, int month, int day);

	/**
	 * 批量删除个人假期
	 */
	void delete(IOperator operator, Long[] ids);
}
