/*
 * Update form for an owner that carries only two fields, a required name and a free-text remark;
 * @Transform and the ObjectEditor base move their values between this form and the stored owner.
 */
package cn.bralevia.controllers.owner;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.components.AsTextArea;
import cn.bralevia.kernel.web.annotations.form.FormUpdate;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;

/**
 * 修改所有者. Only the owner's own name and remark; its account is managed elsewhere.
 */
@Transform
@FormUpdate(2)
public class OwnerUpdate extends ObjectEditor implements OwnerDefine {
	private static final long serialVersionUID = -8372355904710549285L;

	/**
	 * Ordinal 0 puts the name first, and because required is set, missingMessage is the text shown
	 * when it is left empty.
	 */
	@PropertyEditor(value = 0, required = true, colspan = 1, missingMessage = "请输入名称")
	private String name;

	/**
	 * Ordinal 100 keeps the remark after the name, drawn as a text area.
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
