package cn.bralevia.controllers.account;

import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

/**
 * 用户
 */
@AsDataGrid(
		condition = AccountCondition.class,
		value = @GridOptions(
				operationWith = 220
				))
public class AccountItem extends AbstractItem implements AccountDefine{
	/**
	 * One grid row per account, in the shape of AdminItem plus the identity column. The operation
	 * column is wider for the assign, reset and bind buttons.
	 */
	private static final long serialVersionUID = -3830096143112597757L;

	@AsColumn(width = 100, ordinal = 0)
	private String loginName;

	@AsColumn(width = 130, ordinal = 10)
	private String name;

	@AsColumn(width = 70, ordinal = 15)
	private String typeName;

	/**
	 * Display text of the flag options in AccountDefine.
	 */
	@AsColumn(width = 70, ordinal = 20)
	private String flag;

	@AsColumn(width = 50, ordinal = 30)
	private String status;

	@AsColumn(width = 100, ordinal = 40)
	private String lastLogonIp;

	@AsColumn(name = "最后登录时间", width = 140, ordinal = 50)
	private String lastLogonAt;

	/**
	 * The raw status, read from the same field as the text column; the resume and forbid buttons
	 * test it.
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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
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
}
