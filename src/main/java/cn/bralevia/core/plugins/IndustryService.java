/*
 * Industry entity service with no operations beyond the generic ones.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.IndustryEntity;
import cn.bralevia.kernel.support.services.GenericService;

public interface IndustryService extends GenericService<IndustryEntity> {
	
}
