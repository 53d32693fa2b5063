package cn.bralevia.controllers.schedule;

import cn.bralevia.core.plugins.HolidayService;
import cn.bralevia.core.plugins.PersonalHolidayService;
import cn.bralevia.core.plugins.ScheduleService;
import cn.bralevia.kernel.web.controllers.AbstractController;

import java.util.Calendar;

/**
 * Base of the schedule controllers: the three services they read and the calendar helpers of
 * their views. Months are zero-based, as in Calendar, except in week_of_minday.
 */
public abstract class AbstractSchedule extends AbstractController {

	protected final HolidayService holidayService;

	protected final PersonalHolidayService personalHolidayService;

	protected final ScheduleService scheduleService;

	protected AbstractSchedule(HolidayService holidayService, PersonalHolidayService personalHolidayService,
			ScheduleService scheduleService) {
		this.holidayService = holidayService;
		this.personalHolidayService = personalHolidayService;
		this.scheduleService = scheduleService;
	}

	/**
	 * 计算某一天位于周几，返回值为 1:日，2:一，以此类推
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月，从0开始
	 * @param date
	 *            日
	 */
	protected int week_of_day(int year, int month, int date) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, date);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Takes the day of week from 1 (Sunday) to 7 (Saturday).
	 */
	protected String format_week(int week) {
		String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		return weeks[week - 1];
	}

	/**
	 * 计算一个月中第一天位于周几，返回值为 1:日，2:一，以此类推
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月，从1开始
	 */
	protected int week_of_minday(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Takes a 0-based index from 0 to 11.
	 */
	protected String format_month(int month) {
		String[] months = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
				"九月", "十月", "十一月", "十二月" };
		return months[month];
	}
}
