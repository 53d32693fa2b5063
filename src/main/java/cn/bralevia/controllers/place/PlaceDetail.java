/*
 * Read-only detail form of a place. Its fields are PlaceEditor's fields without the parent, plus
 * the creation time, and every one is held as a String. That means numbers, the disabled flag and
 * the coordinates arrive as display text, not as their stored types. @Transform fills the fields
 * from the place, and the @PropertyDetail values set the order in which they appear.
 */
package cn.bralevia.controllers.place;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.form.FormDetail;
import cn.bralevia.kernel.web.annotations.form.PropertyDetail;

/**
 * Read-only view of a place; the level is read as its option text.
 */
@Transform
@FormDetail(2)
public class PlaceDetail extends ObjectEditor implements PlaceDefine {
	private static final long serialVersionUID = 6592079098970308712L;

	@PropertyDetail(value = 0)
	private String name;

	@PropertyDetail(value = 1)
	private String code;

	@PropertyDetail(value = 2)
	private String level;

	@PropertyDetail(value = 3)
	private String abbreviationName;

	@PropertyDetail(value = 4)
	private String shortCode;

	/**
	 * Population is text here, while PlaceEditor edits it as a Long.
	 */
	@PropertyDetail(value = 5)
	private String population;

	/**
	 * The disabled flag as text; PlaceEditor holds it as a boolean check box.
	 */
	@PropertyDetail(value = 6)
	private String disabled;

	/**
	 * Longitude and latitude are shown as text here but edited as Double in PlaceEditor.
	 */
	@PropertyDetail(value = 7)
	private String longitude;

	@PropertyDetail(value = 8)
	private String latitude;

	/**
	 * Shown only in this view; neither PlaceEditor nor PlaceItem declares a creation time.
	 */
	@PropertyDetail(value = 9)
	private String createAt;

	/**
	 * Ordinal 100 leaves 10 to 99 free, so fields added between the latitude at 9 and the remark
	 * still place the remark last.
	 */
	@PropertyDetail(value = 100, colspan = 1)
	private String remark;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAbbreviationName() {
		return abbreviationName;
	}

	public void setAbbreviationName(String abbreviationName) {
		this.abbreviationName = abbreviationName;
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	public String getPopulation() {
		return population;
	}

	public void setPopulation(String population) {
		this.population = population;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
