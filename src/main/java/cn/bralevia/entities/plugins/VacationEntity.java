/*
 * Maps one row of T_VACATION: a year, a kind number and twelve text columns, one per month, each
 * holding that month's day numbers as a comma list of at most 100 characters. Its inherited
 * mapping comes from AbstractEntity rather than AbstractPersistable. The class only holds the
 * values: nothing here parses, sorts or checks the lists, so a month with no days off may be
 * stored as null or as an empty string.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The days off of one owner in one year, by kind (ext). Each month holds its day numbers as a
 * comma list, for example "1,2,3".
 */
@Entity
@Table(name = "T_VACATION")
public class VacationEntity extends AbstractEntity {

	private static final long serialVersionUID = 2999123686710634085L;

	/**
	 * A primitive int, so a row whose year was never set is stored as 0 rather than null.
	 */
	@Column(name = "C_YEAR")
	private int year;

	/**
	 * Kind of the vacation calendar; VacationServiceImpl reads kind 1 for working days.
	 */
	@Column(name = "C_EXT")
	private long ext;

	/**
	 * Length 100 is enough for a full month: "1,2,...,31" takes 9 one-digit numbers, 22 two-digit
	 * numbers and 30 commas, 9 + 44 + 30 = 83 characters.
	 */
	@Column(name = "C_JAN", length = 100)
	private String jan;

	@Column(name = "C_FEB", length = 100)
	private String feb;

	@Column(name = "C_MAR", length = 100)
	private String mar;

	@Column(name = "C_APR", length = 100)
	private String apr;

	@Column(name = "C_MAY", length = 100)
	private String may;

	@Column(name = "C_JUN", length = 100)
	private String jun;

	@Column(name = "C_JUL", length = 100)
	private String jul;

	@Column(name = "C_AUG", length = 100)
	private String aug;

	@Column(name = "C_SEP", length = 100)
	private String sep;

	@Column(name = "C_OCT", length = 100)
	private String oct;

	@Column(name = "C_NOV", length = 100)
	private String nov;

	@Column(name = "C_DEC", length = 100)
	private String dec;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public VacationEntity() {
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * Returned as a primitive long, so a row with no kind set reads as kind 0, which differs from
	 * the kind 1 that is read for working days.
	 */
	public long getExt() {
		return ext;
	}

	public void setExt(long ext) {
		this.ext = ext;
	}

	public String getJan() {
		return jan;
	}

	public void setJan(String jan) {
		this.jan = jan;
	}

	public String getFeb() {
		return feb;
	}

	public void setFeb(String feb) {
		this.feb = feb;
	}

	public String getMar() {
		return mar;
	}

	public void setMar(String mar) {
		this.mar = mar;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getMay() {
		return may;
	}

	public void setMay(String may) {
		this.may = may;
	}

	public String getJun() {
		return jun;
	}

	public void setJun(String jun) {
		this.jun = jun;
	}

	public String getJul() {
		return jul;
	}

	public void setJul(String jul) {
		this.jul = jul;
	}

	public String getAug() {
		return aug;
	}

	public void setAug(String aug) {
		this.aug = aug;
	}

	public String getSep() {
		return sep;
	}

	public void setSep(String sep) {
		this.sep = sep;
	}

	public String getOct() {
		return oct;
	}

	public void setOct(String oct) {
		this.oct = oct;
	}

	public String getNov() {
		return nov;
	}

	public void setNov(String nov) {
		this.nov = nov;
	}

	public String getDec() {
		return dec;
	}

	public void setDec(String dec) {
		this.dec = dec;
	}

}
