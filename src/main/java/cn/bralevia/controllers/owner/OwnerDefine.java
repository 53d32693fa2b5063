/*
 * Gives display names to owner fields for screens that read these reset properties: the common
 * audit fields plus login name, forced password change, expiry, status and remark.
 */
package cn.bralevia.controllers.owner;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;

/**
 * 所有者创建表单内容
 */
@ResetProperties({
		@ResetProperty(value = "name", name = "名称"),
		@ResetProperty(value = "createAt", name = "创建时间"),
		@ResetProperty(value = "creatorName", name = "创建人"),
		@ResetProperty(value = "updateAt", name = "修改时间"),
		@ResetProperty(value = "updaterName", name = "修改人"),
		@ResetProperty(value = "loginName", name = "登录名"),
		@ResetProperty(value = "forcedChangePwd", name = "强制改密码"),
		@ResetProperty(value = "expiredAt", name = "过期时间"),
		@ResetProperty(value = "status", name = "状态", options = @OptionArray(value = { "禁用", "未启用", "正常", "其它" }, offset = -1)),
		@ResetProperty(value = "remark", name = "备注") })
public interface OwnerDefine {
}
