/*
 * Read-only detail form of a role, filled by @Transform. Ordinals 0 to 7 give its name, key,
 * module, type, default flag, status, creator and creation time, all as text. Two fields differ
 * from that mapping: moduleKey is read but never shown, and privileges is neither read nor written
 * by the transform. Its content must therefore be set by other code before the form is drawn, and
 * the remark is placed last at ordinal 100.
 */
package cn.bralevia.controllers.role;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.annotations.WriteModel;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.form.FormDetail;
import cn.bralevia.kernel.web.annotations.form.PropertyDetail;

/**
 * Read-only view of a role. The detail initializer reads moduleKey to draw the role's privilege
 * tree and puts the HTML in privileges.
 */
@Transform
@FormDetail(2)
public class RoleDetail extends ObjectEditor implements RoleDefine {
	private static final long serialVersionUID = -8335244631418082462L;

	@PropertyDetail(value = 0)
	private String name;

	@PropertyDetail(value = 1)
	private String roleKey;

	@PropertyDetail(value = 2)
	private String moduleName;

	@PropertyDetail(value = 3)
	private String typeName;

	/**
	 * The default flag and status are text here; RoleItem also reads status as a number.
	 */
	@PropertyDetail(value = 4)
	private String defaultRole;

	@PropertyDetail(value = 5)
	private String status;

	@PropertyDetail(value = 6)
	private String creatorName;

	@PropertyDetail(value = 7)
	private String createAt;

	/**
	 * Read for the initializer only; moduleName is the one shown.
	 */
	@PropertyDetail(ignore = true)
	private String moduleKey;

	/**
	 * readable = false keeps the transform from filling it from the role, and WriteModel.NONE
	 * keeps it from being written back.
	 */
	@PropertyDetail(value = 8, colspan = 1)
	@TransformField(readable = false, writable = WriteModel.NONE)
	private String privileges;

	/**
	 * colspan = 1 as for privileges; ordinal 100 keeps the remark after the privilege tree.
	 */
	@PropertyDetail(value = 100, colspan = 1)
	private String remark;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRoleKey() {
		return roleKey;
	}

	public void setRoleKey(String roleKey) {
		this.roleKey = roleKey;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getDefaultRole() {
		return defaultRole;
	}

	public void setDefaultRole(String defaultRole) {
		this.defaultRole = defaultRole;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getModuleKey() {
		return moduleKey;
	}

	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}

	public String getPrivileges() {
		return privileges;
	}

	public void setPrivileges(String privileges) {
		this.privileges = privileges;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
