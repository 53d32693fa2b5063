package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A personal leave entry of one user on one day.
 */
@Entity
@Table(name = "T_PERSONALHOLIDAY")
public class PersonalHolidayEntity extends AbstractEntity {

	private static final long serialVersionUID = -3582963055023465716L;

	@Column(name = "C_YEAR")
	private Integer year;

	/**
	 * Zero-based, as Calendar.MONTH.
	 */
	@Column(name = "C_MONTH")
	private Integer month;

	/**
	 * Day of the month.
	 */
	@Column(name = "C_DATE")
	private Integer date;

	/**
	 * The day packed as year*10000 + month*100 + date, with the zero-based month, for range
	 * queries.
	 */
	@Column(name = "C_DATES")
	private int dates;

	/**
	 * Index into the PersonalHolidayDefine type options.
	 */
	@Column(name = "C_TYPE")
	private Integer type;

	/**
	 * 0 starts in the morning, 1 in the afternoon.
	 */
	@Column(name = "C_TIME")
	private Integer time;

	/**
	 * In half days.
	 */
	@Column(name = "C_DURATION")
	private Long duration;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public PersonalHolidayEntity() {
	}

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public Integer getMonth() {
		return month;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public Integer getDate() {
		return date;
	}

	public void setDate(Integer date) {
		this.date = date;
	}

	public int getDates() {
		return dates;
	}

	public void setDates(int dates) {
		this.dates = dates;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getTime() {
		return time;
	}

	public void setTime(Integer time) {
		this.time = time;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

}
