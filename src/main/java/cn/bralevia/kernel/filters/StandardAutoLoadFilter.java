/*
 * Restricts finder queries by visibility scope, but only for entities whose descriptor sets flag
 * 64; other entities pass through unfiltered.
 */
package cn.bralevia.kernel.filters;

import cn.bralevia.kernel.VisibleScope;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.searcher.StandardFinder;

public class StandardAutoLoadFilter implements AutoLoadFilter{
	private final boolean scopable;
	public StandardAutoLoadFilter(EntityDescriptor edes){
		// feature flag 64: entity carries an owner/creator visibility scope
		scopable = edes.is(64);
	}
	@Override
	public void filter(StandardFinder finder, ReadEvent event) {
		// DOMAIN limits rows to the caller's owner. EXCLUSIVE, or any non-GLOBAL scope for a
		// non-super caller, also requires the caller to be the creator.
		if(scopable){
			VisibleScope scope = event.getScope();
			if(scope==VisibleScope.DOMAIN){
				finder.and("x.ownerId=?", event.toOwnerId());
			}else if(scope==VisibleScope.EXCLUSIVE || (!event.isSuper() && scope!=VisibleScope.GLOBAL)){
				finder.and("x.ownerId=? and x.creatorId=?", event.toOwnerId(), event.getId());
			}
		}
	}
}
