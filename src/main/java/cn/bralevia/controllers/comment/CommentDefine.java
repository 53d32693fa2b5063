/*
 * Memberless interface carrying display labels for comment properties, with a three-entry option
 * list for status; CommentCondition implements it.
 */
package cn.bralevia.controllers.comment;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;

@ResetProperties({
	@ResetProperty(value = "creatorName", name = "用户名"),
	@ResetProperty(value = "status", name = "状态", options = @OptionArray({"未审", "正常", "禁止"})),
	@ResetProperty(value = "createAt", name = "评论时间"),
	@ResetProperty(value = "score", name = "评分"),
	@ResetProperty(value = "content", name = "评论内容")
})
public interface CommentDefine {

}
