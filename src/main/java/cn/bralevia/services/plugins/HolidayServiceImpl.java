/*
 * Stores one HolidayEntity per year, whose twelve month fields hold comma-separated day numbers,
 * and uses them to count working days backwards. getYear, getMonth and get2Month read the stored
 * rows directly. getBefore builds a set of holiday dates for the given year and the one before,
 * then steps back one day at a time, skipping those dates. Dates are matched as strings from one
 * shared SimpleDateFormat, and every use of it is synchronized because that class is not
 * thread-safe.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.plugins.HolidayService;
import cn.bralevia.entities.plugins.HolidayEntity;
import cn.bralevia.kernel.support.services.AbstractService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class HolidayServiceImpl extends AbstractService<HolidayEntity>
        implements HolidayService{

    @Override
    public HolidayEntity getYear(int year) {
        return __first(HolidayEntity.class, "from HolidayEntity x where x.year=?", year);
    }

    @Override
    public String getMonth(int year, int month) {
        // Month indexes address the months array, so 0 selects january and 11 selects december;
        // the chosen field name is spliced into the query text.
        return __first(String.class, "select x." + months[month] + " from HolidayEntity x where x.year=?", year);
    }

    /**
     * HolidayEntity field names in calendar order, used to build the month column in queries.
     */
    private final String[] months;

    public HolidayServiceImpl() {
        months = new String[]{"january", "february", "march", "april", "may", "june", "july", "august", "september", "october", "november", "december"};
    }

    @Override
    public Object get2Month(int year, int firstMonth, int secondMonth) {
        final Query query = entityManager.createQuery("select x." + months[firstMonth] + ", x." + months[secondMonth] + " from HolidayEntity x where x.year=?");
        final List<?> items = query.setParameter(1, year).getResultList();
        // Returns the first row, which for a two-column select is the JPA result array, or null
        // when the year has no row.
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Holiday map keys use this day-level format, so the time of day plays no part in matching.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

    @Override
    public Date getBefore(Date date, int workDays) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int numberOfDay = 0;//已通过的天数计算器
        // Loading the previous year too lets the walk cross into it: counting back from early
        // January reaches December dates that still need checking.
        final Map<String, String> holyDays = getMap(year - 1, year);
        // Only dates listed as holidays are skipped; every other day counts as a working day.
        // Example: from 3 January with workDays 2 and 2 January listed, the walk skips 2 January,
        // counts 1 January and 31 December, and returns 31 December. A workDays of 0 or less
        // returns the input date unchanged.
        while (numberOfDay < workDays) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            String key;
            synchronized (sdf) {
                key = sdf.format(cal.getTime());
            }
            if(!holyDays.containsKey(key)){
                numberOfDay++;
            }
        }
        return cal.getTime();
    }

    private Map<String, String> getMap(int fromYear, int toYear){
        // Swapping lets the year range be given in either order.
        if(fromYear > toYear){
            int temp = toYear;
            toYear = fromYear;
            fromYear = temp;
        }
        
        Map<String, String> map = new HashMap<>();

        for(int year = fromYear; year <= toYear; year++){
            final String ql = "from HolidayEntity x where x.year=? ";
            final HolidayEntity v = __first(HolidayEntity.class, ql, year);

            // A year without a row contributes no holidays.
            if(v == null) continue;

            getHolyDays(year, 1, v.getJanuary(), map);
            getHolyDays(year, 2, v.getFebruary(), map);
            getHolyDays(year, 3, v.getMarch(), map);
            getHolyDays(year, 4, v.getApril(), map);
            getHolyDays(year, 5, v.getMay(), map);
            getHolyDays(year, 6, v.getJune(), map);
            getHolyDays(year, 7, v.getJuly(), map);
            getHolyDays(year, 8, v.getAugust(), map);
            getHolyDays(year, 9, v.getSeptember(), map);
            getHolyDays(year, 10, v.getOctober(), map);
            getHolyDays(year, 11, v.getNovember(), map);
            getHolyDays(year, 12, v.getDecember(), map);
        }
        return map;
    }

    private void getHolyDays(int year, int month, String dayStr, Map<String, String> map) {
        // dayStr must be a comma-separated list of integer day numbers. Each becomes one map key
        // with an empty value, since only the presence of a key is checked.
        final String[] days = dayStr.split(",");
        Calendar cal = Calendar.getInstance();
        for (String d : days) {
            // Calendar months are zero-based, hence month - 1.
            cal.set(year, month - 1, Integer.parseInt(d));
            synchronized (sdf) {
                map.put(sdf.format(cal.getTime()), "");
            }
        }
    }
}
