/*
 * The update form for an account: the editor fields plus the login name, which is shown read-only
 * and kept out of the written data.
 */
package cn.bralevia.controllers.account;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.annotations.Unique;
import cn.bralevia.kernel.annotations.WriteModel;
import cn.bralevia.kernel.util.BoolType;
import cn.bralevia.kernel.web.annotations.form.FormUpdate;
import cn.bralevia.kernel.web.annotations.form.PropertyUpdate;

/**
 * 管理员账户修改信息
 */
@Transform
@FormUpdate(2)
public class AccountUpdate extends AccountEditor{
	private static final long serialVersionUID = -5781700803223470777L;

	/**
	 * WriteModel.NONE and the readonly display keep the login name from being changed through this
	 * form.
	 */
	@TransformField(writable = WriteModel.NONE)
	@PropertyUpdate(readonly = BoolType.TRUE, value = 0)
	@Unique
	private String loginName;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
