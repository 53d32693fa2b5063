/*
 * Announcement service that reads announcement summaries by count, by operator over a span of
 * days, or by type. It also looks up entities by key, with an optional size limit.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.core.info.AnnouncementInfo;
import cn.bralevia.entities.plugins.AnnouncementEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.GenericService;

import java.util.List;

public interface AnnouncementService extends GenericService<AnnouncementEntity> {

	List<AnnouncementInfo> read(int size, int read);
	
	List<AnnouncementInfo> read(IOperator operator, int days);

	List<AnnouncementInfo> read(String type, IOperator operator, int size);

	List<AnnouncementEntity> byKey(String key);

	List<AnnouncementEntity> byKey(String key, int size);

}
