package cn.bralevia.kernel.support.services;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.OperandSupport;

/**
 * In AbstractOperateService, operand is an index into the handler array and is valid from 0 to 8.
 */
public interface OperateService extends OperandSupport {

	/**
	 * 处理单个实体的操作，值由具体子类决定
	 * @param operand 操作码
     * @param event 操作事件
	 * @param id 实体ID
	 * @return 处理结果
	 */
	Object operate(int operand, OperateEvent event, Long id);

	/**
	 * 处理多个实体的操作，值由具体子类决定
	 * @param operand 操作码
	 * @param event 操作事件
	 * @param ids 实体ID列表
	 * @return 处理结果
	 */
	Object operate(int operand, OperateEvent event, Long... ids);
}
