/*
 * Keeps a tree of places, with queries for undeleted children, places at one level, and one
 * place's level. Before each save or update, the place's ancestor chain is recomputed from the
 * root down, giving every ancestor a name built from the names above it, an id path and a child
 * count. A place with an empty code takes its parent's code.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.plugins.PlaceService;
import cn.bralevia.entities.plugins.PlaceEntity;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.services.AbstractTreeService;
import cn.bralevia.kernel.util.StringHelper;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class PlaceServiceImpl extends AbstractTreeService<PlaceEntity> implements PlaceService {

	@Override
	public List<PlaceEntity> children(long parent) {
		return __list(this.domainClass, "select x from PlaceEntity x where x.deleted=false and x.parent.id=?", parent);
	}

	@Override
	public List<PlaceEntity> byLevel(int level) {
		return __list(this.domainClass, "select x from PlaceEntity x where x.deleted=false and x.level=?", level);
	}

	@Override
	public int placeLevel(Long id){
		return __single(Integer.class, "select x.level from PlaceEntity x where x.id=?", id).intValue();
	}

	/**
	 * Only the parent chain is recalculated here. The entity's own full name and path are left to
	 * what the caller set.
	 */
	private void __parent(PlaceEntity entity) {
		PlaceEntity parent = entity.getParent();
		if (parent != null) {
			__parent2(parent);
			if(StringHelper.isEmpty(entity.getCode())){
				entity.setCode(parent.getCode());
			}
		}
	}

	/**
	 * Recurses up to the root first and then fills each level on the way back down. For a root
	 * with id 1 named "A" and a child with id 5 named "B", the root gets "A" and "1/", and the
	 * child gets "AB" and "1/5/".
	 */
	private void __parent2(PlaceEntity entity) {
		PlaceEntity parent = entity.getParent();
		if (parent != null) {
			__parent2(parent);
			entity.setFullName(parent.getFullName() + entity.getName());
			entity.setXpath(parent.getXpath() + entity.getId() + "/");
		} else {
			entity.setFullName(entity.getName());
			entity.setXpath(entity.getId() + "/");
		}
		entity.setSize(entity.getChildren().size());
	}

	@Override
	protected PlaceEntity __save(OperateEvent event, PlaceEntity entity) {
		__parent(entity);
		return super.__save(event, entity);
	}

	@Override
	protected PlaceEntity __update(OperateEvent event, PlaceEntity entity) {
		__parent(entity);
		// Unlike a save, an update also refreshes the entity's own child count.
		entity.setSize(entity.getChildren().size());
		return super.__update(event, entity);
	}

}
