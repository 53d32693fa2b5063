/*
 * Supplies display labels for recycle properties such as name, entity name, entity id, remark,
 * operator and operation time.
 */
package cn.bralevia.controllers.recycle;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;

@ResetProperties({
	@ResetProperty(value="name", name="名称"),
	@ResetProperty(value="entityName", name="实体名称"),
	@ResetProperty(value="entityId", name="实体Id"),
	@ResetProperty(value="remark", name="备注"),
	@ResetProperty(value="exceptionStatus", name="数据删除异常", options=@OptionArray({"正常", "已删除", "不可删除", "表为空", "主键为空", "不正常", "主键与表为空", "对象为空", "目标对象为空"})),
	@ResetProperty(value="creatorName", name="操作人"),
	@ResetProperty(value="createAt", name="操作时间")
})
public interface RecycleDefine {

}
