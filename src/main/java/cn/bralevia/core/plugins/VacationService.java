/*
 * Vacation service that returns a year's vacation summary and entity by year and ids, and the
 * dates a given number of days after or before a date.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.VacationEntity;
import cn.bralevia.kernel.support.services.GenericService;
import cn.bralevia.util.VacationInfo;

import java.util.Date;

public interface VacationService extends GenericService<VacationEntity> {

	VacationInfo yearVacation(int year, long uts, long rid);

	VacationEntity get(int year, long roleId, long uts);

	/**
	 * Forward counterpart of getBefore below, taking the same days and ots arguments.
	 */
	Date getAfter(Date date, int days, long ots);

	/**
	 * 获取指定日期之前的days天(不包括重叠日期等部分)。
	 * 
	 * @param days
	 *            当days为1时，返回的是date的前一个非节假日日期
	 */
	Date getBefore(Date date, int days, long ots);
}
