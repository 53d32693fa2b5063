/*
 * Owner entity service adding nothing beyond the generic operations.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.OwnerEntity;
import cn.bralevia.kernel.support.services.GenericService;

public interface OwnerService extends GenericService<OwnerEntity> {

}
