/*
 * Describes one row of the administrator grid: the annotated String fields are the shown columns,
 * and AccountCondition supplies the search form. Columns are ordered by ordinal (0 to 50 with
 * gaps), so a new column can be slotted between existing ones without renumbering. Besides the
 * shown status text, the raw status number is carried in statusValue, so code reading the row can
 * test the state without parsing the label.
 */
package cn.bralevia.controllers.account.admin;

import cn.bralevia.controllers.account.AccountCondition;
import cn.bralevia.controllers.account.AccountDefine;
import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

/**
 * 系统管理员
 */
@AsDataGrid(
		condition = AccountCondition.class,
		value = @GridOptions(
				operationWith = 100
				))
public class AdminItem extends AbstractItem implements AccountDefine{
	private static final long serialVersionUID = -6636125961411320872L;
	
	@AsColumn(width = 100, ordinal = 0)
	private String loginName;
	
	@AsColumn(width = 130, ordinal = 10)
	private String name;
	
	@AsColumn(width = 70, ordinal = 15)
	private String typeName;
	
	/**
	 * Display text of the status. The numeric value is kept in statusValue.
	 */
	@AsColumn(width = 50, ordinal = 30)
	private String status;
	
	@AsColumn(width = 100, ordinal = 40)
	private String lastLogonIp;
	
	/**
	 * The only column that sets its header name explicitly.
	 */
	@AsColumn(name = "最后登录时间", width = 140, ordinal = 50)
	private String lastLogonAt;
	
	/**
	 * Not a column: it is filled from the source property named status, so the same source value
	 * yields both the label and this number.
	 */
	@TransformField(value = "status")
	private int statusValue;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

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

	public String getLastLogonIp() {
		return lastLogonIp;
	}

	public void setLastLogonIp(String lastLogonIp) {
		this.lastLogonIp = lastLogonIp;
	}

	public String getLastLogonAt() {
		return lastLogonAt;
	}

	public void setLastLogonAt(String lastLogonAt) {
		this.lastLogonAt = lastLogonAt;
	}

	public int getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
