/*
 * Has no members; its annotation gives each role property name a display label, and gives
 * defaultRole and status an ordered list of option labels. The role editor implements it.
 */
package cn.bralevia.controllers.role;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;

@ResetProperties({
@ResetProperty(value = "name", name = "角色名"),
@ResetProperty(value = "roleKey", name = "角色key"),
@ResetProperty(value = "moduleKey", name = "子系统"),
@ResetProperty(value = "moduleName", name = "子系统"),
@ResetProperty(value = "typeName", name = "类别"),
@ResetProperty(value = "creatorName", name = "创建人"),
@ResetProperty(value = "createAt", name = "创建时间"),
@ResetProperty(value = "defaultRole", name = "默认角色", options=@OptionArray({
	"否", "是"
})),
@ResetProperty(value = "privileges", name = "权限"),
@ResetProperty(value = "status", name = "状态", options=@OptionArray(value={
	"禁用", "未启用", "正常", "其它"
}, offset=-1)),
@ResetProperty(value = "selectRole", name = "selectRole"),
@ResetProperty(value = "remark", name = "备注")
})
public interface RoleDefine {
}
