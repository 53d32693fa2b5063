/*
 * Holds the editable fields of an administrator account form, each annotated with the widget it is
 * shown in (text area, selector, checkbox or date box). The class is abstract, so forms use it
 * through subclasses that add their own fields. It carries data only: each field has a plain
 * getter and setter, and the annotations are read elsewhere to lay out the form.
 */
package cn.bralevia.controllers.account;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.components.AsCheckbox;
import cn.bralevia.kernel.web.annotations.components.AsDateBox;
import cn.bralevia.kernel.web.annotations.components.AsSelector;
import cn.bralevia.kernel.web.annotations.components.AsTextArea;
import cn.bralevia.kernel.web.annotations.form.FormEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyHelper;

/**
 * 管理员账户编辑表单
 */
@Transform
@FormEditor(2)
abstract public class AccountEditor extends ObjectEditor implements AccountDefine{
	private static final long serialVersionUID = 2646173106636957945L;

	/**
	 * The only field marked required; the other fields may be left empty.
	 */
	@PropertyEditor(value = 1, required = true)
	private String name;
	
	@PropertyEditor(value = 100, colspan = 1)
	@AsTextArea
	private String remark;
	
	/**
	 * Boxed Integer, so an unselected option stays null instead of becoming 0.
	 */
	@PropertyEditor(value = 4)
	@AsSelector
	private Integer status;
	
	@PropertyEditor(value = 5)
	@AsSelector
	private Integer flag;
	
	/**
	 * Primitive boolean, so an unchecked or absent checkbox reads as false rather than null.
	 */
	@PropertyEditor(value = 8)
	@PropertyHelper(value = "如果被强制修改密码，则用户在下次登录的时候会被要求修改密码，如果不修改密码，则无法正常登录系统")
	@AsCheckbox("是")
	private boolean forcedChangePwd;
	
	/**
	 * Kept as a String, not a date type, so any parsing of the date box's text happens outside
	 * this class.
	 */
	@PropertyEditor(value = 9)
	@AsDateBox
	private String expiredAt;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public boolean isForcedChangePwd() {
		return forcedChangePwd;
	}

	public void setForcedChangePwd(boolean forcedChangePwd) {
		this.forcedChangePwd = forcedChangePwd;
	}

	public String getExpiredAt() {
		return expiredAt;
	}

	public void setExpiredAt(String expiredAt) {
		this.expiredAt = expiredAt;
	}
}
