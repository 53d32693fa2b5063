/*
 * Supplies display labels for question properties to the implementing classes AskCondition,
 * AskEditor and AskItem. Each ResetProperty pairs a property name with its label, and answered
 * also gets a two-entry no/yes option list.
 */
package cn.bralevia.controllers.question;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;

@ResetProperties({
	@ResetProperty(value="question", name="问题"),
	@ResetProperty(value="contactName", name="联系人"),
	@ResetProperty(value="contactPhone", name="联系电话"),
	@ResetProperty(value="contactEmail", name="联系邮箱"),
	@ResetProperty(value="creatorName", name="创建人"),
	@ResetProperty(value="createAt", name="创建时间"),
	@ResetProperty(value="answer", name="回答内容"),
	@ResetProperty(value="answerName", name="回答者"),
	@ResetProperty(value="answerAt", name="回答时间"),
	@ResetProperty(value="answered", name="是否回答", options=@OptionArray({"否","是"}))
})
public interface AsknDefine {

}
