package cn.bralevia.kernel.support.services;

import cn.bralevia.kernel.events.OperateEvent;

/**
 * 所有LogWriter的基础接口，只提供简单的写操作
 *
 */
public interface LogWriterService{

	/**
	 * 记录日志
	 *
	 * @param event 操作事件
	 * @param data 日志信息
	 */
	void log(OperateEvent event, String data);
}
