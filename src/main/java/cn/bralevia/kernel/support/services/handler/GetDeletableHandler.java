/*
 * Accepts an entity only when it is non-null and not flagged as deleted.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.support.entities.EntityDeletable;
import cn.bralevia.kernel.support.entities.Persistable;

public class GetDeletableHandler implements GetHandler{

	@Override
	public boolean handler(Persistable entity) {
		return null != entity && !(((EntityDeletable)entity).isDeleted());
	}
}
