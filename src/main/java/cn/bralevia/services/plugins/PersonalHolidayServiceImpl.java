/*
 * Reads and deletes the operator's personal holiday records, filtered by year, month, day or a
 * date range. Every query matches on the operator id as the creator, so one operator never reads
 * or deletes another's rows.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.plugins.PersonalHolidayService;
import cn.bralevia.entities.plugins.PersonalHolidayEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.AbstractService;

import java.util.Calendar;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class PersonalHolidayServiceImpl extends
	AbstractService<PersonalHolidayEntity>
	implements PersonalHolidayService {
	
	@Override
	public List<PersonalHolidayEntity> getYear(IOperator operator, int year) {
		return __list(PersonalHolidayEntity.class, "from PersonalHolidayEntity x where x.creatorId=? and x.year=?", operator.getId(), year);
	}
	
	@Override
	public List<PersonalHolidayEntity> getMonth(IOperator operator, int year, int month) {
		return __list(PersonalHolidayEntity.class, "from PersonalHolidayEntity x where x.creatorId=? and x.year=? and x.month=?", operator.getId(), year, month);
	}
	
	@Override
	public List<PersonalHolidayEntity> getDate(IOperator operator, int year, int month, int date) {
		return __list(PersonalHolidayEntity.class, "from PersonalHolidayEntity x where x.creatorId=? and x.year=? and x.month=? and x.date=?", operator.getId(), year, month, date);
	}
	
	@Override
	public boolean hasPersonalHoliday(IOperator operator, int year, int month, int date) {
		// True when the count query finds at least one record for that operator and day, as
		// decided by the inherited existence check.
		return __exsit("select count(*) from PersonalHolidayEntity x where x.creatorId=? and x.year=? and x.month=? and x.date=?", operator.getId(), year, month, date);
	}
	
	@Override
	@Transactional
	public void delete(IOperator operator, Long[] ids) {
		// A null or empty id list does nothing.
		if(null==ids || ids.length==0){
			return;
		}
		for(Long id:ids){
			// Each id is looked up together with the operator's id. An id owned by someone else
			// matches nothing and is skipped.
			List<PersonalHolidayEntity> entities = __list(PersonalHolidayEntity.class, "from PersonalHolidayEntity x where x.id=? and x.creatorId=?", id, operator.getId());
			for(PersonalHolidayEntity entity:entities){
				this.entityManager.remove(entity);
			}
		}
	}

	@Override
	public List<PersonalHolidayEntity> getWeek(IOperator operator, Calendar c_start,
			Calendar c_end) {
		// Packs the date as year*10000 + month*100 + day using Calendar's zero-based month. For
		// example, 5 March 2024 gives 2024*10000 + 2*100 + 5 = 20240205. The end date is packed
		// the same way and both bounds are inclusive.
		int dates_start = c_start.get(Calendar.YEAR)*10000+c_start.get(Calendar.MONTH)*100+c_start.get(Calendar.DAY_OF_MONTH);
		int dates_end = c_end.get(Calendar.YEAR)*10000+c_end.get(Calendar.MONTH)*100+c_end.get(Calendar.DAY_OF_MONTH);
		return __list(PersonalHolidayEntity.class, "from PersonalHolidayEntity x where x.creatorId=? and x.dates>=? and x.dates<=?", operator.getId(), dates_start, dates_end);
	}
	
}
