package cn.bralevia.controllers.recycle;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

/**
 * Recycle bin rows, newest first, with check boxes for the bulk toolbar operations. Labels and
 * the exception options come from RecycleDefine. Read through @Transform, as the optimized reader
 * cannot turn the exception status into a number for statusValue.
 */
@Transform
@AsDataGrid(value = @GridOptions(checkbox = true, operationWith = 160, sortName = "createAt", sortOrder = "desc"))
public class RecycleItem extends AbstractItem implements RecycleDefine {
	private static final long serialVersionUID = -2168914482543942128L;

	@AsColumn(width = 150, ordinal = 0)
	private String name;

	@AsColumn(width = 150, ordinal = 1)
	private String entityName;

	@AsColumn(width = 60, ordinal = 2)
	private Long entityId;

	@AsColumn(width = 90, ordinal = 3)
	private String exceptionStatus;

	@AsColumn(width = 80, ordinal = 4)
	private String creatorName;

	@AsColumn(width = 150, ordinal = 5)
	private String createAt;

	@AsColumn(width = 150, ordinal = 6)
	private String remark;

	/**
	 * The exception status as its ordinal, read from the same field as the text column. The row
	 * restore button tests it, so only a record whose deletion went normally (0) can be restored.
	 */
	@TransformField(value = "exceptionStatus")
	private int statusValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public Long getEntityId() {
		return entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public String getExceptionStatus() {
		return exceptionStatus;
	}

	public void setExceptionStatus(String exceptionStatus) {
		this.exceptionStatus = exceptionStatus;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}
}
