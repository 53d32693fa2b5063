package cn.bralevia.kernel.expression;

import cn.bralevia.kernel.events.ReadEvent;

/**
 * 表达式解析器返回类型
 * 
 *
 */
public interface ExpressionValue {

	/**
	 * @param event
	 * @param payload 调用者注入的数据
	 * @return
	 */
	Object value(ReadEvent event, Object payload);

}
