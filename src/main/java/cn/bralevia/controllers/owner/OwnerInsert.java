/*
 * Backs the new-owner dialog. The name and remark describe the owner itself, while the login,
 * status, expiry and password-change fields describe its first account. The role and privilege
 * fields choose what that account may reach. The passwords, roles and privilege are marked neither
 * readable nor writable, so the transform skips them and the service reads them only through the
 * IOwnerEditor getters. The privilege selector fills its options from the model key "privilege",
 * so the dialog has to place that list in the model before this form renders.
 */
package cn.bralevia.controllers.owner;

import cn.bralevia.entities.plugins.RoleEntity;
import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.annotations.WriteModel;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.components.AsCheckbox;
import cn.bralevia.kernel.web.annotations.components.AsComboBox;
import cn.bralevia.kernel.web.annotations.components.AsDateBox;
import cn.bralevia.kernel.web.annotations.components.AsPassword;
import cn.bralevia.kernel.web.annotations.components.AsSelector;
import cn.bralevia.kernel.web.annotations.components.AsTextArea;
import cn.bralevia.kernel.web.annotations.components.ComboMultipleChecker;
import cn.bralevia.kernel.web.annotations.form.FormInsert;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyHelper;

import java.util.Date;

/**
 * 新增所有者. Name and remark go to the owner; the owner service reads the other fields through
 * IOwnerEditor to create the owner's administrator account, its roles and its privileges.
 */
@Transform
@FormInsert(2)
public class OwnerInsert extends ObjectEditor implements OwnerDefine, IOwnerEditor {
	private static final long serialVersionUID = -436952837032326138L;

	@PropertyEditor(value = 0, required = true, missingMessage = "请输入名称")
	private String name;

	/**
	 * Carries no Unique mark, unlike the login name on AccountInsert.
	 */
	@PropertyEditor(value = 1, required = true, missingMessage = "请输入登录名")
	private String loginName;

	/**
	 * Neither password is copied to the owner: the service checks that both match and stores the
	 * encoded password on the account.
	 */
	@PropertyEditor(value = 2, required = true, name = "密码", missingMessage = "请输入密码")
	@TransformField(readable = false, writable = WriteModel.NONE)
	@AsPassword
	private String loginPwd;

	/**
	 * Required like loginPwd, so an empty confirmation is stopped by the form's missing message
	 * before any comparison.
	 */
	@PropertyEditor(value = 3, required = true, name = "确认密码", missingMessage = "请再次输入密码")
	@TransformField(readable = false, writable = WriteModel.NONE)
	@AsPassword
	private String confimPwd;

	/**
	 * An Integer, so it stays null until an option is chosen; the required flag makes the form ask
	 * for it.
	 */
	@PropertyEditor(value = 4, required = true, missingMessage = "请选择状态")
	@AsSelector
	private Integer status;

	/**
	 * Optional, so it is null when no date is picked in the date box.
	 */
	@PropertyEditor(value = 5)
	@AsDateBox
	private Date expiredAt;

	/**
	 * A primitive boolean that defaults to false, so an unchecked box means no forced change.
	 */
	@PropertyEditor(value = 6)
	@PropertyHelper(value = "如果被强制修改密码，则用户在下次登录的时候会被要求修改密码，如果不修改密码，则无法正常登录系统")
	@AsCheckbox("是")
	private boolean forcedChangePwd;

	/**
	 * Ids of the roles given to the new account.
	 */
	@PropertyEditor(value = 7, name = "角色")
	@TransformField(readable = false, writable = WriteModel.NONE)
	@AsComboBox
	@AutoDataLoader(RoleEntity.class)
	@ComboMultipleChecker
	private Long[] roles;

	/**
	 * Menu ids of the channel manager, listed by the insert dialog's initializer under the model
	 * key "privilege".
	 */
	@PropertyEditor(value = 8, name = "权限", colspan = 1)
	@TransformField(readable = false, writable = WriteModel.NONE)
	@AsSelector(modelOptions = "privilege", multiple = true, title = "")
	private String[] privilege;

	/**
	 * Value 100 keeps the remark last.
	 */
	@PropertyEditor(value = 100, colspan = 1)
	@AsTextArea
	private String remark;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Getters marked Override implement the declared interfaces, and this is how the service reads
	 * the account fields. The name and remark getters carry no such mark.
	 */
	@Override
	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	@Override
	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	@Override
	public String getConfimPwd() {
		return confimPwd;
	}

	public void setConfimPwd(String confimPwd) {
		this.confimPwd = confimPwd;
	}

	@Override
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Override
	public Date getExpiredAt() {
		return expiredAt;
	}

	public void setExpiredAt(Date expiredAt) {
		this.expiredAt = expiredAt;
	}

	@Override
	public boolean isForcedChangePwd() {
		return forcedChangePwd;
	}

	public void setForcedChangePwd(boolean forcedChangePwd) {
		this.forcedChangePwd = forcedChangePwd;
	}

	@Override
	public Long[] getRoles() {
		return roles;
	}

	public void setRoles(Long[] roles) {
		this.roles = roles;
	}

	/**
	 * Holds the menu ids picked in the multiple selector. It is optional, so it may be null or
	 * empty.
	 */
	@Override
	public String[] getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String[] privilege) {
		this.privilege = privilege;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
