/*
 * Collects display names for the message properties in one ResetProperties annotation. The
 * interface itself is empty, and MessageCondition and MessageEditor both implement it.
 */
package cn.bralevia.controllers.ms;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;

@ResetProperties({
	@ResetProperty(value="names", name="接收人"),
	@ResetProperty(value="senderName", name="发送者姓名"),
	@ResetProperty(value="status", name="状态", options=@OptionArray({"系统消息", "普通消息"})),
	@ResetProperty(value="title", name="消息标题"),
	@ResetProperty(value="content", name="消息内容"),
	@ResetProperty(value="total", name="接收者人数"),
	@ResetProperty(value="createAt", name="发送时间")
})
public interface MessageDefine {

}
