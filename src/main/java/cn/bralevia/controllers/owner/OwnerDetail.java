/*
 * Holds one owner for the read-only detail form. It shows the name, then who created and last
 * updated the owner and when, then the remark, all as text placed by PropertyDetail value.
 */
package cn.bralevia.controllers.owner;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.form.FormDetail;
import cn.bralevia.kernel.web.annotations.form.PropertyDetail;

/**
 * 所有者详细信息
 */
@Transform
@FormDetail(2)
public class OwnerDetail extends ObjectEditor implements OwnerDefine {
	private static final long serialVersionUID = 2411929398998796955L;

	/**
	 * The name is first and carries a colspan like the remark.
	 */
	@PropertyDetail(value = 0, colspan = 1)
	private String name;

	@PropertyDetail(value = 1)
	private String creatorName;

	@PropertyDetail(value = 2)
	private String createAt;

	/**
	 * The updater name and time pair up with the creator fields and are shown as given.
	 */
	@PropertyDetail(value = 3)
	private String updaterName;

	@PropertyDetail(value = 4)
	private String updateAt;

	/**
	 * Value 100 keeps the remark after every other field.
	 */
	@PropertyDetail(value = 100, colspan = 1)
	private String remark;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
