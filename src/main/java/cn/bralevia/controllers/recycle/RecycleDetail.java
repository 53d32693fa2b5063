/*
 * Read-only detail form of a recycle record, filled by @Transform. It shows the record name, its
 * exception status, the entity it refers to by name and id, the creator and creation time, and a
 * remark.
 */
package cn.bralevia.controllers.recycle;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.form.FormDetail;
import cn.bralevia.kernel.web.annotations.form.PropertyDetail;

/**
 * Read-only view of a recycle record; the exception status is read as its option text.
 */
@Transform
@FormDetail(2)
public class RecycleDetail extends ObjectEditor implements RecycleDefine {
	private static final long serialVersionUID = 5106475931585813745L;

	@PropertyDetail(value = 0)
	private String name;

	@PropertyDetail(value = 1)
	private String exceptionStatus;

	/**
	 * Paired with entityId below to identify the entity the record refers to.
	 */
	@PropertyDetail(value = 2)
	private String entityName;

	/**
	 * The only non-String field: the id of the referenced entity is kept as a Long.
	 */
	@PropertyDetail(value = 3)
	private Long entityId;

	@PropertyDetail(value = 4)
	private String creatorName;

	@PropertyDetail(value = 5)
	private String createAt;

	/**
	 * The remark sits at ordinal 100, after the six fields above.
	 */
	@PropertyDetail(value = 100, colspan = 1)
	private String remark;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExceptionStatus() {
		return exceptionStatus;
	}

	public void setExceptionStatus(String exceptionStatus) {
		this.exceptionStatus = exceptionStatus;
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
}
