/*
 * Defines, as ResetProperty annotations on an empty interface, display labels for schedule
 * properties, including the updater fields only schedules carry. The alarm, alarmType and type
 * entries list option labels. The alarmTime label gives hours as its unit for the lead time the
 * submit endpoint stores.
 */
package cn.bralevia.controllers.schedule;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;

@ResetProperties({
	@ResetProperty(value="createAt", name="创建时间"),
	@ResetProperty(value="creatorName", name="创建人"),
	@ResetProperty(value="remark", name="备注"),
	@ResetProperty(value="name", name="名称"),
	@ResetProperty(value="updateAt", name="修改时间"),
	@ResetProperty(value="updaterName", name="修改人"),
	@ResetProperty(value="executeAt", name="执行时间"),
	@ResetProperty(value="content", name="内容"),
	@ResetProperty(value="alarm", name="是否提醒",options=@OptionArray({ "否", "是" })),
	@ResetProperty(value="alarmTime", name="提前提醒时间(小时)"),
	@ResetProperty(value="alarmType", name="提醒方式",options=@OptionArray({"邮件", "短信", "邮件和短信"})),
	@ResetProperty(value="type", name="类型",options=@OptionArray({"日程安排", "工作安排"}))
})
public interface ScheduleDefine {
}
