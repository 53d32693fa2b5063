/*
 * Collects the new-account dialog's fields and exposes the login name, both passwords and the role
 * ids through IAccountEditor. Only loginName is a plain transformed field here. The passwords and
 * roles are marked neither readable nor writable, so the transform skips them and they reach the
 * service only through the getters. Any other editable fields come from AccountEditor.
 */
package cn.bralevia.controllers.account;

import cn.bralevia.core.IAccountEditor;
import cn.bralevia.entities.plugins.RoleEntity;
import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.annotations.Unique;
import cn.bralevia.kernel.annotations.WriteModel;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.components.AsComboBox;
import cn.bralevia.kernel.web.annotations.components.AsPassword;
import cn.bralevia.kernel.web.annotations.components.ComboMultipleChecker;
import cn.bralevia.kernel.web.annotations.form.FormInsert;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;

/**
 * 新增用户
 */
@Transform
@FormInsert(2)
public class AccountInsert extends AccountEditor implements IAccountEditor{
	private static final long serialVersionUID = -5243577939988216629L;

	/**
	 * Checked for uniqueness when written to the new account.
	 */
	@PropertyEditor(value = 0, required = true, missingMessage = "请输入登录名")
	@Unique
	private String loginName;

	/**
	 * Neither password is copied to the entity: the account service checks that both match and
	 * stores the encoded password itself.
	 */
	@PropertyEditor(value = 2, required = true, name = "密码", missingMessage = "请输入密码")
	@TransformField(readable = false, writable = WriteModel.NONE)
	@AsPassword
	private String loginPwd;

	/**
	 * Required like loginPwd, so the form reports the missing message before the two values are
	 * ever compared.
	 */
	@PropertyEditor(value = 3, required = true, name = "确认密码", missingMessage = "请再次输入密码")
	@TransformField(readable = false, writable = WriteModel.NONE)
	@AsPassword
	private String confimPwd;

	/**
	 * Ids of the roles the account is given once it is saved.
	 */
	@PropertyEditor(value = 6, name = "角色")
	@TransformField(readable = false, writable = WriteModel.NONE)
	@AsComboBox
	@AutoDataLoader(RoleEntity.class)
	@ComboMultipleChecker
	private Long[] roles;

	/**
	 * Overrides the inherited getter, so callers get this class's loginName, which is the one
	 * carrying the Unique mark.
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

	/**
	 * The role field is optional and has no initializer, so this can return null as well as an
	 * empty or filled array.
	 */
	@Override
	public Long[] getRoles() {
		return roles;
	}

	public void setRoles(Long[] roles) {
		this.roles = roles;
	}
}
