/*
 * Log service that combines log search with the log-writer contract, plus a direct add of one log
 * entity.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.LogEntity;
import cn.bralevia.kernel.support.services.LogWriterService;
import cn.bralevia.kernel.support.services.SearchService;

public interface LogService extends SearchService<LogEntity>, LogWriterService {

	/**
	 * 添加日志
	 */
	void log(LogEntity log);
}
