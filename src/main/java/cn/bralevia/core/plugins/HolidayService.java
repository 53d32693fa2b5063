/*
 * Holiday service that returns a year's entity, a month as a string, a span of months, and the
 * date a given number of days before another.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.HolidayEntity;
import cn.bralevia.kernel.support.services.GenericService;

import java.util.Date;

public interface HolidayService extends GenericService<HolidayEntity> {

	HolidayEntity getYear(int year);

	String getMonth(int year, int month);

	Object get2Month(int year, int month, int months);

	/**
	 * 获取指定日期前days天的Date值
	 */
	Date getBefore(Date date, int days);
}
