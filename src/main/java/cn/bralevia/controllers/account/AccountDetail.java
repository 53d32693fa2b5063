/*
 * Carries one account for the read-only detail form, each field placed by its PropertyDetail
 * value. Dates and coded values arrive here as strings, so the form only shows text and never
 * parses it back. Each field takes its label from AccountDefine unless it names its own, as
 * lastLogonAt does.
 */
package cn.bralevia.controllers.account;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.form.FormDetail;
import cn.bralevia.kernel.web.annotations.form.PropertyDetail;

/**
 * 用户详细信息. Status and flag are read as the display text of their options.
 */
@Transform
@FormDetail(2)
public class AccountDetail extends ObjectEditor implements AccountDefine{
	private static final long serialVersionUID = -8577064129159024765L;

	/**
	 * Positions run from 0 to 7 in the order declared, and remark sits at 100. A new field can
	 * therefore take 8 onward and still stay ahead of the remark.
	 */
	@PropertyDetail(value = 0)
	private String loginName;

	@PropertyDetail(value = 1)
	private String name;

	@PropertyDetail(value = 2)
	private String typeName;

	@PropertyDetail(value = 3)
	private String flag;

	@PropertyDetail(value = 4)
	private String status;

	/**
	 * Held as text rather than a date, since this form only displays the expiry.
	 */
	@PropertyDetail(value = 5)
	private String expiredAt;

	@PropertyDetail(value = 6)
	private String lastLogonIp;

	/**
	 * This field names its own label, so the label does not come from AccountDefine.
	 */
	@PropertyDetail(value = 7, name = "最后登录时间")
	private String lastLogonAt;

	/**
	 * Value 100 keeps the remark after every other field. Colspan is set only on this field.
	 */
	@PropertyDetail(value = 100, colspan = 1)
	private String remark;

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

	public String getExpiredAt() {
		return expiredAt;
	}

	public void setExpiredAt(String expiredAt) {
		this.expiredAt = expiredAt;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
