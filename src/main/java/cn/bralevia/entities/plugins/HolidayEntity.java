/*
 * Maps one row of T_HOLIDAY: a year plus twelve month strings of holiday day numbers. The class
 * only stores and returns those strings and parses, sorts and checks nothing, so the ascending
 * comma-list format is kept only by the code that writes them.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The public holidays of one year. Each month holds its holiday day numbers as a comma list in
 * ascending order, for example "1,2,3"; HolidayServiceImpl names these properties in JPQL.
 */
@Entity
@Table(name = "T_HOLIDAY")
public class HolidayEntity extends AbstractEntity {

	private static final long serialVersionUID = 3916039171927987664L;

	/**
	 * A primitive int, so an entity whose year was never set holds 0. Nothing in this mapping
	 * declares the year unique, so one row per year is not enforced here.
	 */
	@Column(name = "C_YEAR")
	private int year;

	/**
	 * Each month column holds at most 100 characters. The longest month, all 31 days, is
	 * "1,2,...,31": nine one-digit and 22 two-digit numbers give 53 digits, plus 30 commas, 83
	 * characters, so it fits.
	 */
	@Column(name = "C_JANUARY", length = 100)
	private String january;

	@Column(name = "C_FEBRUARY", length = 100)
	private String february;

	@Column(name = "C_MARCH", length = 100)
	private String march;

	@Column(name = "C_APRIL", length = 100)
	private String april;

	@Column(name = "C_MAY", length = 100)
	private String may;

	@Column(name = "C_JUNE", length = 100)
	private String june;

	@Column(name = "C_JULY", length = 100)
	private String july;

	@Column(name = "C_AUGUST", length = 100)
	private String august;

	@Column(name = "C_SEPTEMBER", length = 100)
	private String september;

	@Column(name = "C_OCTOBER", length = 100)
	private String october;

	@Column(name = "C_NOVEMBER", length = 100)
	private String november;

	@Column(name = "C_DECEMBER", length = 100)
	private String december;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public HolidayEntity() {
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * A month with no holidays may be null as well as empty, since the String fields default to
	 * null and no setter substitutes a value.
	 */
	public String getJanuary() {
		return january;
	}

	public void setJanuary(String january) {
		this.january = january;
	}

	public String getFebruary() {
		return february;
	}

	public void setFebruary(String february) {
		this.february = february;
	}

	public String getMarch() {
		return march;
	}

	public void setMarch(String march) {
		this.march = march;
	}

	public String getApril() {
		return april;
	}

	public void setApril(String april) {
		this.april = april;
	}

	public String getMay() {
		return may;
	}

	public void setMay(String may) {
		this.may = may;
	}

	public String getJune() {
		return june;
	}

	public void setJune(String june) {
		this.june = june;
	}

	public String getJuly() {
		return july;
	}

	public void setJuly(String july) {
		this.july = july;
	}

	public String getAugust() {
		return august;
	}

	public void setAugust(String august) {
		this.august = august;
	}

	public String getSeptember() {
		return september;
	}

	public void setSeptember(String september) {
		this.september = september;
	}

	public String getOctober() {
		return october;
	}

	public void setOctober(String october) {
		this.october = october;
	}

	public String getNovember() {
		return november;
	}

	public void setNovember(String november) {
		this.november = november;
	}

	public String getDecember() {
		return december;
	}

	public void setDecember(String december) {
		this.december = december;
	}

}
