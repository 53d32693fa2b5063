/*
 * Turns a yearly vacation record, which holds one day-list string per month, into flag arrays
 * keyed by month index 0 to 11.
 */
package cn.bralevia.util;

import cn.bralevia.entities.plugins.VacationEntity;
import cn.bralevia.kernel.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class VacationInfo {

    private final Map<Integer, boolean[]> months = new HashMap<Integer, boolean[]>();
    private final int year;

    public VacationInfo(VacationEntity ve) {
        this.year = ve.getYear();
        add(0, ve.getJan());
        add(1, ve.getFeb());
        add(2, ve.getMar());
        add(3, ve.getApr());
        add(4, ve.getMay());
        add(5, ve.getJun());
        add(6, ve.getJul());
        add(7, ve.getAug());
        add(8, ve.getSep());
        add(9, ve.getOct());
        add(10, ve.getNov());
        add(11, ve.getDec());
    }

    private void add(int month, String days) {
        // The array has 32 slots, so days 1 to 31 index directly; any number that
        // StringHelper.tointArray returns outside 0 to 31 throws ArrayIndexOutOfBoundsException.
        boolean[] flags = new boolean[32];
        int[] dayNumbers = StringHelper.tointArray(days);
        for (int day : dayNumbers) {
            flags[day] = true;
        }
        months.put(month, flags);
    }

    public int getYear() {
        return year;
    }

    public Map<Integer, boolean[]> getMonths() {
        return months;
    }
}
