/*
 * Row model of the role data grid: eight text columns from the name to the creation time.
 * statusValue is a numeric copy of the status and carries no @AsColumn. operationWith gives 160 to
 * the row operation column.
 */
package cn.bralevia.controllers.role;

import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

/**
 * 角色
 */
@AsDataGrid(value = @GridOptions(operationWith = 160))
public class RoleItem extends AbstractItem implements RoleDefine {
	private static final long serialVersionUID = 4114633443488185947L;

	/**
	 * Ordinals step by ten, 0, 10, up to 70, so a column given ordinal 15 would sit between
	 * roleKey and moduleName without renumbering the rest.
	 */
	@AsColumn(width = 130, ordinal = 0)
	private String name;

	@AsColumn(width = 100, ordinal = 10)
	private String roleKey;

	@AsColumn(width = 100, ordinal = 20)
	private String moduleName;

	@AsColumn(width = 70, ordinal = 30)
	private String typeName;

	@AsColumn(width = 60, ordinal = 40)
	private String defaultRole;

	/**
	 * Status has the narrowest column at 50; its text comes from the same stored field that
	 * statusValue holds as a number.
	 */
	@AsColumn(width = 50, ordinal = 50)
	private String status;

	@AsColumn(width = 80, ordinal = 60)
	private String creatorName;

	@AsColumn(width = 150, ordinal = 70)
	private String createAt;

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

	public int getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}
}
