/*
 * Defines one owner row: the name, status text, and the creator and updater with their times,
 * ordered by column ordinals 0 to 40. A hidden int carries the raw status for the row buttons. The
 * grid has a 120-wide operation column but sets no condition class and no default sort.
 */
package cn.bralevia.controllers.owner;

import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

/**
 * 所有者
 */
@AsDataGrid(value = @GridOptions(operationWith = 120))
public class OwnerItem extends AbstractItem implements OwnerDefine {
	private static final long serialVersionUID = 4949279275392260242L;

	/**
	 * The widest column, at 200.
	 */
	@AsColumn(width = 200, ordinal = 0)
	private String name;

	/**
	 * Status option text from OwnerDefine, shown in the column. The raw code comes separately
	 * through statusValue.
	 */
	@AsColumn(width = 50, ordinal = 5)
	private String status;

	@AsColumn(width = 80, ordinal = 10)
	private String creatorName;

	/**
	 * Not named as a sort field, so no default order is set.
	 */
	@AsColumn(width = 150, ordinal = 20)
	private String createAt;

	@AsColumn(width = 80, ordinal = 30)
	private String updaterName;

	/**
	 * Last audit column, the time of the latest update as text.
	 */
	@AsColumn(width = 150, ordinal = 40)
	private String updateAt;

	/**
	 * The raw status, read from the same field as the text column; the resume and forbid buttons
	 * test it.
	 */
	@TransformField(value = "status")
	private int statusValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Exposes the raw status code that is paired with the status text column.
	 */
	public int getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getUpdaterName() {
		return updaterName;
	}

	public void setUpdaterName(String updaterName) {
		this.updaterName = updaterName;
	}

	public String getUpdateAt() {
		return updateAt;
	}

	public void setUpdateAt(String updateAt) {
		this.updateAt = updateAt;
	}
}
