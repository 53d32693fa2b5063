/*
 * Recycle-bin search combined with operate; the five operation codes 0 to 4 are delete, remove,
 * clear all, remove all and resume.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.RecycleEntity;
import cn.bralevia.kernel.support.services.OperateService;
import cn.bralevia.kernel.support.services.SearchService;

public interface RecycleServcie extends SearchService<RecycleEntity>, OperateService {

	int DELETE = 0;
	int REMOVE = 1;
	int CLEARALL = 2;
	int REMOVEALL = 3;
	int RESUME = 4;

}
