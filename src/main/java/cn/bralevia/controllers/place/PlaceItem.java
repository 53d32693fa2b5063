/*
 * Row model of the place tree grid: nine columns, all held as String, ordered by ordinal from the
 * name at 0 to disabled at 8, with their widths in the AsColumn values. The AbstractAjaxNode base
 * supplies the node data of each row, and operationWith gives 120 to the row operation column.
 * Unlike the detail form, the grid has no remark or creation time column.
 */
package cn.bralevia.controllers.place;

import cn.bralevia.kernel.support.models.AbstractAjaxNode;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsTreeGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

/**
 * Places as a tree grid loaded one level at a time: the place service is a tree service and keeps
 * each place's child count in size, which decides whether a row can be opened. The tree column
 * is the name.
 */
@AsTreeGrid(value = @GridOptions(operationWith = 120))
public class PlaceItem extends AbstractAjaxNode implements PlaceDefine {

	/**
	 * Ordinal 0 makes the name the first and, at 200, the widest column.
	 */
	@AsColumn(width = 200, ordinal = 0)
	private String name;

	@AsColumn(width = 100, ordinal = 1)
	private String code;

	/**
	 * Level shows as text here, while PlaceEditor edits it as an Integer.
	 */
	@AsColumn(width = 80, ordinal = 2)
	private String level;

	@AsColumn(width = 80, ordinal = 3)
	private String abbreviationName;

	@AsColumn(width = 80, ordinal = 4)
	private String shortCode;

	/**
	 * Population, longitude and latitude are held as Strings here, though the editor types them as
	 * Long and Double.
	 */
	@AsColumn(width = 70, ordinal = 5)
	private String population;

	@AsColumn(width = 80, ordinal = 6)
	private String longitude;

	@AsColumn(width = 80, ordinal = 7)
	private String latitude;

	/**
	 * Disabled comes last at ordinal 8 and is text, not the editor's boolean.
	 */
	@AsColumn(width = 60, ordinal = 8)
	private String disabled;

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

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}
}
