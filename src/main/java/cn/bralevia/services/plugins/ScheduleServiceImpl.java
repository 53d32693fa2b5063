/*
 * Reads and deletes the operator's schedule entries, matching an exact execution time or a
 * half-open year, month or week range. Range bounds come from Calendar in the default time zone,
 * so each period runs from its first midnight up to, but not including, the next period's first
 * midnight. Every query also matches the operator as creator.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.plugins.ScheduleService;
import cn.bralevia.entities.plugins.ScheduleEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.AbstractService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class ScheduleServiceImpl extends AbstractService<ScheduleEntity> implements ScheduleService {

	@Override
	public List<ScheduleEntity> getByExecuteAt(IOperator opt, Date executeAt) {
		return __list(ScheduleEntity.class,
			"from ScheduleEntity x where x.creatorId=? and x.executeAt=?",
			opt.getId(), executeAt
		);
	}
	
	
	@Override
	public boolean hasSchedule(IOperator opt, Date executeAt) {
		return __exsit(
			"select count(*) from ScheduleEntity x where x.creatorId=? and x.executeAt=?",
			opt.getId(), executeAt
		);
	}


	@Override
	public List<ScheduleEntity> getYear(IOperator opt, int year) {
		Calendar cal = Calendar.getInstance();
		// The start is 1 January at 00:00:00.000 and the end is exactly one year later, excluded.
		cal.set(year, Calendar.JANUARY, 1, 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		Date dStart = cal.getTime();
		cal.add(Calendar.YEAR, 1);
		Date dEnd = cal.getTime();
		return __list(ScheduleEntity.class,
			"from ScheduleEntity x where x.creatorId=? and x.executeAt>=? and x.executeAt<?",
			opt.getId(), dStart, dEnd
		);
	}


	@Override
	@Transactional
	public void delete(IOperator opt, Long[] ids) {
		// A null or empty id list does nothing. Ids not created by this operator match no row and
		// are skipped.
		if(null==ids || ids.length==0){
			return;
		}
		for(Long id:ids){
			List<ScheduleEntity> entities = __list(ScheduleEntity.class,
				"from ScheduleEntity x where x.id=? and x.creatorId=?",
				id, opt.getId()
			);
			for(ScheduleEntity entity:entities){
				this.entityManager.remove(entity);
			}
		}
	}


	@Override
	public List<ScheduleEntity> getMonth(IOperator opt, int year, int month) {
		Calendar cal = Calendar.getInstance();
		// The month is zero-based, as in Calendar. A lenient Calendar turns month 12 into January
		// of the next year.
		cal.set(year, month, 1, 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		Date dStart = cal.getTime();
		cal.add(Calendar.MONTH, 1);
		Date dEnd = cal.getTime();
		return __list(ScheduleEntity.class,
			"from ScheduleEntity x where x.creatorId=? and x.executeAt>=? and x.executeAt<?",
			opt.getId(), dStart, dEnd
		);
	}


	@Override
	public List<ScheduleEntity> getWeek(IOperator opt, int year, int month,
			int date) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, date, 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// Sunday is 1 in DAY_OF_WEEK, so moving back week-1 days lands on Sunday. For a Wednesday
		// (4) the start is three days earlier and the end seven days after that, excluded.
		int week = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.DAY_OF_MONTH, 1 - week);
		Date dStart = cal.getTime();
		cal.add(Calendar.DAY_OF_MONTH, 7);
		Date dEnd = cal.getTime();
		return __list(ScheduleEntity.class,
			"from ScheduleEntity x where x.creatorId=? and x.executeAt>=? and x.executeAt<?",
			opt.getId(), dStart, dEnd
		);
	}
}
