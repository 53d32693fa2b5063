/*
 * Holds no members and exists only to carry its annotation, which gives a display label to each
 * announcement property and a fixed four-entry option list to the type property.
 */
package cn.bralevia.controllers.announcement;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;

@ResetProperties({
	@ResetProperty(value = "content", name = "内容"),
	@ResetProperty(value = "creatorName", name = "发表人"),
	@ResetProperty(value = "createAt", name = "公告时间"),
	@ResetProperty(value = "key", name = "子系统 "),
	@ResetProperty(value = "type", name = "公告类型", options = @OptionArray(
			{ "公开公告", "内部公告", "自定义类型一", "自定义类型二" }))
})
public interface AnnouncementDefine {

}
