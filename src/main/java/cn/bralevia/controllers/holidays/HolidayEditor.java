package cn.bralevia.controllers.holidays;

import java.util.List;

/**
 * Holidays of one year as posted by the holiday page: months holds twelve entries, index 0 for
 * January, each a comma list of the marked days.
 */
public class HolidayEditor {

	private int year;

	private List<String> months;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public List<String> getMonths() {
		return months;
	}

	public void setMonths(List<String> months) {
		this.months = months;
	}
}
