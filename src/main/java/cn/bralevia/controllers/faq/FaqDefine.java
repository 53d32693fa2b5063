/*
 * Memberless interface carrying display labels for FAQ properties such as question, answer and
 * creator, with a five-entry option list for the level property.
 */
package cn.bralevia.controllers.faq;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;

@ResetProperties({
	@ResetProperty(value = "question", name = "问题"),
	@ResetProperty(value = "createAt", name = "创建时间"),
	@ResetProperty(value = "creatorName", name = "创建人"),
	@ResetProperty(value = "answer", name = "回答内容"),
	@ResetProperty(value = "key", name = "子系统"),
	@ResetProperty(value = "level", name = "级别", options = @OptionArray({
		"级别一", "级别二", "级别三", "级别四", "级别五" }))
})
public interface FaqDefine {

}
