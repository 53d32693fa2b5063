/*
 * Declares display names for account properties, and option labels for status and flag, through
 * ResetProperty annotations on an otherwise empty interface.
 */
package cn.bralevia.controllers.account;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;

/**
 * Status options carry offset -1, while the flag options use no offset. The other properties only
 * get display names.
 */
@ResetProperties({ 
@ResetProperty(value = "name", name = "用户名"), 
@ResetProperty(value = "loginName", name = "登录名"),
@ResetProperty(value = "lastLogonIp", name = "最后登录IP"), 
@ResetProperty(value = "forcedChangePwd", name = "强制改密码"), 
@ResetProperty(value = "expiredAt", name = "过期时间"), 
@ResetProperty(value = "typeName", name = "类别"), 
@ResetProperty(value = "status", name = "状态", options = @OptionArray(value = { "禁用", "未启用", "正常", "其它" }, offset = -1)),
@ResetProperty(value = "flag", name = "身份", options = @OptionArray({ "访客", "客户", "普通用户", "管理员", "超级管理员", "扩展一", "扩展二", "扩展三", "其他用户" })),
@ResetProperty(value = "remark", name = "备注")
})
public interface AccountDefine {

}
