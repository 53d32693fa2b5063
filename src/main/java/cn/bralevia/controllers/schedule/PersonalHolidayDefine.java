/*
 * Defines, as ResetProperty annotations on an empty interface, display labels for personal-holiday
 * properties. The type options run in the same order as the codes the month view prints, so type 2
 * is shown as 年假.
 */
package cn.bralevia.controllers.schedule;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;

@ResetProperties({
	@ResetProperty(value="createAt", name="创建时间"),
	@ResetProperty(value="creatorName", name="创建人"),
	@ResetProperty(value="remark", name="备注"),
	@ResetProperty(value="duration", name="持续时间(半天)"),
	@ResetProperty(value="time", name="开始时间", options=@OptionArray({ "上午", "下午" })),
	@ResetProperty(value="type", name="类型", options=@OptionArray({ "请假/事假", "病假", "年假", "加班", "缺席" }))
})
public interface PersonalHolidayDefine {
}
