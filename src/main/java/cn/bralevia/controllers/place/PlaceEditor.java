/*
 * Editable form of a place, with typed fields where the detail and the grid use text. The parent
 * is a Long id, the level an Integer from a selector, the population a Long, the coordinates
 * Double and disabled a boolean check box. @Transform moves the values between this form and the
 * place, and the PropertyEditor values set the order in which the fields are laid out.
 */
package cn.bralevia.controllers.place;

import cn.bralevia.entities.plugins.PlaceEntity;
import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.AjaxTreeLoader;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.components.AsCheckbox;
import cn.bralevia.kernel.web.annotations.components.AsComboTree;
import cn.bralevia.kernel.web.annotations.components.AsSelector;
import cn.bralevia.kernel.web.annotations.components.AsTextArea;
import cn.bralevia.kernel.web.annotations.form.FormEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;

/**
 * Insert and update form of a place. The parent is picked from the place tree, one level at a
 * time, and written to the entity by its id; without a parent the place is a root.
 */
@Transform
@FormEditor(2)
public class PlaceEditor extends ObjectEditor implements PlaceDefine {
	private static final long serialVersionUID = 4385396299173745774L;

	/**
	 * The name attribute gives this field its own label. AutoDataLoader points the combo tree at
	 * PlaceEntity, and AjaxTreeLoader loads that tree through Ajax requests.
	 */
	@PropertyEditor(value = 0, name = "上级地区", colspan = 1)
	@AsComboTree
	@AutoDataLoader(PlaceEntity.class)
	@AjaxTreeLoader
	private Long parent;

	/**
	 * The only field marked required; an empty name is refused with missingMessage as the text.
	 */
	@PropertyEditor(value = 1, required = true, missingMessage = "请输入名称")
	private String name;

	@PropertyEditor(value = 2)
	private String code;

	/**
	 * Level is kept as an Integer picked from a selector; the detail and grid show its option text
	 * instead.
	 */
	@PropertyEditor(value = 3)
	@AsSelector
	private Integer level;

	@PropertyEditor(value = 4)
	private String abbreviationName;

	@PropertyEditor(value = 5)
	private String shortCode;

	/**
	 * Population and the two coordinates are boxed types, so each can be null when no value is
	 * given.
	 */
	@PropertyEditor(value = 6)
	private Long population;

	/**
	 * A primitive boolean, so it is false unless something sets it, unlike the boxed fields around
	 * it.
	 */
	@PropertyEditor(value = 7)
	@AsCheckbox("是")
	private boolean disabled;

	@PropertyEditor(value = 8)
	private Double longitude;

	@PropertyEditor(value = 9)
	private Double latitude;

	/**
	 * Text area at ordinal 100, after every other field.
	 */
	@PropertyEditor(value = 100, colspan = 1)
	@AsTextArea
	private String remark;

	public Long getParent() {
		return parent;
	}

	public void setParent(Long parent) {
		this.parent = parent;
	}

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

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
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

	public Long getPopulation() {
		return population;
	}

	public void setPopulation(Long population) {
		this.population = population;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
