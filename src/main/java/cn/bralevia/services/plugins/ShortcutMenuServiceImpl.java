/*
 * Stores each operator's shortcut menu entries in groups by module and keeps every group's
 * ordinals in a dense sequence. New or moved entries go after the target module's highest ordinal,
 * which a max query finds using the operator's id and the module id. After a delete or a move out
 * of a module, the entries left there are renumbered 0..n-1 in ordinal-then-creation order.
 * Transactions are read-only by default; only the methods marked with plain @Transactional write.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.plugins.ShortcutMenuService;
import cn.bralevia.entities.plugins.ShortcutMenuEntity;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.menus.IShortcutInfo;
import cn.bralevia.kernel.menus.MenuInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.AbstractService;
import cn.bralevia.kernel.util.StringHelper;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
@Transactional(readOnly = true)
public class ShortcutMenuServiceImpl
		extends AbstractService<ShortcutMenuEntity>
		implements ShortcutMenuService{
	
    @Autowired
    private ModuleManager moduleManager;

	@Override
	public int count(IOperator opt, String moduleId) {		
        String ql = "select count(x) from ShortcutMenuEntity x where x.owner=? and x.moduleId=?";
		// The count query returns a Number, which is narrowed to int.
		return __single(Number.class, ql, opt.getId(), moduleId).intValue();
	}

	@Override
	public List<ShortcutMenuEntity> get(IOperator opt, String moduleId) {
		return _get(opt, moduleId);
	}
	
	private List<ShortcutMenuEntity> _get(IOperator opt, String moduleId){
		// createAt breaks ties between equal ordinals, so _reorder assigns positions in a stable
		// order.
		String ql = "from ShortcutMenuEntity x where x.owner=? and x.moduleId=? order by x.ordinal asc, x.createAt asc";
        return __list(ShortcutMenuEntity.class, ql, opt.getId(), moduleId);
	}

	@Override
	public Integer max_ordinal(IOperator opt, String moduleId) {
		return _max_ordinal(opt, moduleId);
	}
	
	private Integer _max_ordinal(IOperator opt, String moduleId){
		String ql = "select max(x.ordinal) from ShortcutMenuEntity x where x.owner=? and x.moduleId=?";
        // max returns null when the operator has no entries in the module; callers map that to
        // ordinal 0.
        return __first(Integer.class, ql, opt.getId(), moduleId);
	}
	
	/**
	 * Builds an entity but does not persist it. Type 0 puts it in the default module from
	 * moduleManager.module(), and any other type puts it in the menu's own module. For example, if
	 * that module's highest ordinal is 4, the new entry gets 5.
	 */
	private ShortcutMenuEntity _save(IOperator opt, String mid, String rename,
			Integer type){
		IShortcutInfo item = moduleManager.shortcut(mid);
		// An unknown menu id fails here with IllegalArgumentException, before an entity exists.
		Assert.notNull(item, "无法找到菜单！");
        ShortcutMenuEntity entity = new ShortcutMenuEntity();
        entity.setMenuId(mid);
        // A null or empty rename falls back to the menu's own name.
        entity.setName(StringHelper.isNotEmpty(rename) ? rename : item.getName());
        entity.setType(type);
        entity.setOwner(opt.getId());
        entity.setCreateAt(new Date());
        /**
		 * 这里判断，如果所属类型是默认，则始终归到默认模块后，如果不是默认则归到所属模块！
		 */
        String moduleId = (type.intValue() == 0) ? moduleManager.module().getId() : item.getModule().getId();
        Integer max_ordinal = _max_ordinal(opt, moduleId);
        entity.setOrdinal(max_ordinal == null ? 0 : max_ordinal + 1);
        entity.setModuleId(moduleId);
        return entity;
	}

    @Override
    @Transactional
    public void save(IOperator opt, String mid, String rename, Integer type) {
        // Type 2 creates two entries: one of type 0 in the default module and one of type 1 in the
        // menu's module. Both are built before either is persisted.
        if (type.intValue() == 2) {
            ShortcutMenuEntity firstEntity = _save(opt, mid, rename, 0);
            ShortcutMenuEntity secondEntity = _save(opt, mid, rename, 1);
            entityManager.persist(firstEntity);
            entityManager.persist(secondEntity);
        } else {
            ShortcutMenuEntity entity = _save(opt, mid, rename, type);
            entityManager.persist(entity);
        }
    }
	
	/**
	 * Sets each ordinal to its list position, which closes gaps left by removals; a null list is
	 * ignored.
	 */
	private void _reorder(List<ShortcutMenuEntity> menus){
		if(null == menus) return;
		for(int i = 0; i < menus.size(); i++){
			ShortcutMenuEntity menu = menus.get(i);
			menu.setOrdinal(i);
			entityManager.merge(menu);
		}
	}

	@Override
	protected void __delete(OperateEvent event, ShortcutMenuEntity entity) {
		super.__delete(event, entity);
        // The event acts as the operator, and the remaining entries of the deleted entry's module
        // are renumbered.
        _reorder(_get(event, entity.getModuleId()));
	}

	@Override
	@Transactional
	public void sort(IOperator opt, Long[] ids) {
		// An id's array position becomes its ordinal. An id owned by another operator fails the
		// assertion, and the runtime exception rolls back the whole sort.
		if(null == ids) return;
        for (int i = 0; i < ids.length; i++) {
            ShortcutMenuEntity entity = __get(ids[i]);
            Assert.isTrue(opt.getId().equals(entity.getOwner()), "无法找到快捷方式！");
            entity.setOrdinal(i);
            entityManager.merge(entity);
        }
	}

	@Override
	@Transactional
	public void update_module(IOperator opt, Long id, Integer type) {
		ShortcutMenuEntity entity = __get(id);
		Assert.isTrue(opt.getId().equals(entity.getOwner()), "无法找到快捷方式！");
		String old_moduleId = entity.getModuleId();
		entity.setType(type);
		MenuInfo menu = moduleManager.menu(entity.getMenuId());
        // Uses the same type-0 rule as _save, but looks up the module through moduleManager.menu.
        String new_moduleId = type.equals(Integer.valueOf(0)) ? moduleManager.module().getId() : menu.getModule().getId();
        Integer max_ordinal = _max_ordinal(opt, new_moduleId);
        entity.setOrdinal(max_ordinal == null ? 0 : max_ordinal + 1);
		entity.setModuleId(new_moduleId);
        entityManager.merge(entity);
        // Renumbers the module the entry left, closing the gap it leaves behind.
        _reorder(_get(opt, old_moduleId));
	}

}
