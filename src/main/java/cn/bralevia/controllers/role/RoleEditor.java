/*
 * Form model for creating or editing a role: annotations tell the form framework how to render
 * each field, and the fields hold the submitted name, key, module, status, default flag, remark
 * and chosen privilege ids.
 */
package cn.bralevia.controllers.role;

import cn.bralevia.core.IRoleEditor;
import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.annotations.WriteModel;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.EmbedType;
import cn.bralevia.kernel.web.annotations.components.AsCheckbox;
import cn.bralevia.kernel.web.annotations.components.AsComponent;
import cn.bralevia.kernel.web.annotations.components.AsSelector;
import cn.bralevia.kernel.web.annotations.components.AsTextArea;
import cn.bralevia.kernel.web.annotations.form.FormEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;

@Transform
@FormEditor(2)
public class RoleEditor extends ObjectEditor implements IRoleEditor, RoleDefine {

	private static final long serialVersionUID = 1065192113270215238L;

	@PropertyEditor(value=0, required=true)
	private String name;
	
	@PropertyEditor(name="默认角色", value=1)
	@AsCheckbox("是")
	private boolean defaultRole;
	
	@PropertyEditor(value=2)
	@AsSelector
	private int status;
	
	/**
	 * Its options come from the dialog model entry moduleKey, which the controller's form
	 * initializer fills with ready-made option tags. On change, the script loads "<selected module
	 * id>!privileges.do?roleid=" plus the page variable id into the div-privileges wrapper, so
	 * only the tree is re-rendered. For module sys and id 7 that is "sys!privileges.do?roleid=7".
	 */
	@PropertyEditor(value=3)
	@AsSelector(modelOptions="moduleKey", title="", onChange="jQuery('#div-privileges').load(jQuery(this).val()+'!privileges.do?roleid='+id);")
	private String moduleKey;
	
	@PropertyEditor(value = 4, required=true, colspan=1)
	private String roleKey ;
	
	/**
	 * Excluded from the transform in both directions and rendered through u-sys-role.vm. Its
	 * values are the checked boxes named privileges in the controller's tree markup, one menu or
	 * tab item id each.
	 */
	@PropertyEditor(value=5, colspan=1)
	@TransformField(readable=false, writable=WriteModel.NONE)
	@AsComponent(value="u-sys-role.vm", type=EmbedType.PARSE)
	private String[] privileges;
	
	@PropertyEditor(value=6, colspan=1)
	@AsTextArea
	private String remark;
	
	public RoleEditor() {
	}

	public boolean isDefaultRole() {
		return defaultRole;
	}

	public void setDefaultRole(boolean defaultRole) {
		this.defaultRole = defaultRole;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Implements IRoleEditor, so code holding the interface can read the chosen ids.
	 */
	@Override
	public String[] getPrivileges() {
		return privileges;
	}

	public void setPrivileges(String[] privileges) {
		this.privileges = privileges;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRoleKey() {
		return roleKey;
	}

	public void setRoleKey(String roleKey) {
		this.roleKey = roleKey;
	}

	public String getModuleKey() {
		return moduleKey;
	}

	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
