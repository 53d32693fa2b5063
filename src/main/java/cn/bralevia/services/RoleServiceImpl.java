/*
 * Manages roles, role assignments for accounts, and the privilege rows attached to roles or
 * accounts, using positional JPQL held in fields. Saving or updating a role records its module
 * name first, then turns each privilege name from the event into a PrivilegeEntity by looking it
 * up in ModuleManager's menu or tab registry. Every replace operation follows one pattern: load
 * the existing rows, overwrite them one by one, create new rows when they run out, and delete
 * whatever is left over.
 */
package cn.bralevia.services;

import cn.bralevia.core.IRoleEditor;
import cn.bralevia.core.plugins.RoleService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.AccountPrivilegeEntity;
import cn.bralevia.entities.plugins.PrivilegeEntity;
import cn.bralevia.entities.plugins.RoleAssignEntity;
import cn.bralevia.entities.plugins.RoleEntity;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.ItemInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.menus.TabInfo;
import cn.bralevia.kernel.menus.TabItem;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.AbstractService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly=true)
public class RoleServiceImpl extends AbstractService<RoleEntity> implements RoleService{
	
	private final String privilegesQl = "select x from PrivilegeEntity x where x.role.id=?";
	private final String activeRolesQl = "select x from RoleEntity x where x.status=1 and x.deleted=false";
	private final String accountRolesQl = "select x.role from RoleAssignEntity x where  x.account.id=? and x.role.deleted=false";
	private final String ownerRolesQl = "select x from RoleEntity x where x.status=1 and x.deleted=false and x.ownerId=?";
	private final String roleIdsQl = "select x.role.id from RoleAssignEntity x where x.account.id=?";
	private final String roleAssignsQl = "select x from RoleAssignEntity x where x.account.id=?";
	private final String menuIdsQl = "select x.meunId from PrivilegeEntity x where x.role.id=?";
	private final String actionsQl = "select x.actions from PrivilegeEntity x where x.meunId=? and x.role.id=?";
	private final String accountPrivilegesQl = "select x from AccountPrivilegeEntity x where x.account.id=? and x.moduleId=? and x.channelId=?";
	@Override
	public List<RoleEntity> getRoles(IOperator opt){
		// Super operators see every active, non-deleted role; all other operators see only the
		// roles whose ownerId matches their own.
		if(opt.isSuper()){
			return __list(RoleEntity.class, activeRolesQl);
		}
		return __list(RoleEntity.class, ownerRolesQl, opt.getOwnerId());
	}

	@Override
	public List<Long> getRolesId(Long id){
		return __list(Long.class, roleIdsQl, id);
	}
	
	
	private List<RoleAssignEntity> _getRoleAssign(Long id){
		return __list(RoleAssignEntity.class, roleAssignsQl, id);
	}
	
	/**
	 * Replaces an account's role assignments with roleIds. For example, with three existing rows
	 * and roleIds {5, 7}, the first two rows are rewritten to roles 5 and 7 and the third is
	 * deleted. A null or empty roleIds deletes every row, and a repeated id produces a repeated
	 * row.
	 */
	@Override
	@Transactional
	public void saveAssignRole(IOperator opt, Long aid, Long ...roleIds){
		List<RoleAssignEntity> roleAssign = _getRoleAssign(aid);
		if(null!=roleIds && roleIds.length>0){
			RoleAssignEntity rae;
			Date now = new Date();
			for(Long id : roleIds){
				if(roleAssign.isEmpty()){
					rae = new RoleAssignEntity();
					rae.setAccount(entityManager.find(AccountEntity.class, aid));
					rae.setCreateAt(now);
					rae.setCreatorId(opt.getId());
					rae.setRole(__get(id));
					entityManager.persist(rae);
				}else{
					// Taking rows from the front shrinks roleAssign, so the removal loop below
					// only sees the rows that were not reused.
					rae=roleAssign.remove(0);
					rae.setRole(__get(id));
					entityManager.merge(rae);
				}
			}
		}
		for(RoleAssignEntity entity : roleAssign){
			entityManager.remove(entity);
		}
	}
	
	@Autowired
	private ModuleManager moduleManager;

	
	@Override
	protected RoleEntity __update(OperateEvent event, RoleEntity entity){
		IModuleInfo module = moduleManager.module(entity.getModuleKey());
		entity.setModuleName(module.getName());
		RoleEntity re = super.__update(event, entity);
		// Existing rows are loaded after the superclass update so they can be recycled for the
		// submitted privilege names.
		List<PrivilegeEntity> pre = __list(PrivilegeEntity.class, privilegesQl, re.getId());
		// The event source must be an IRoleEditor; any other source fails this cast.
		IRoleEditor roleEditor = (IRoleEditor) event.getSource();
		if(null!=roleEditor.getPrivileges()){
			for(String plg : roleEditor.getPrivileges()){
				if(pre.isEmpty()){
					readPrivilege(re, plg, event);
				}else{
					PrivilegeEntity pe = pre.remove(0);
					// When a name matches no menu or tab, the row goes back to the end of the
					// list. It is then either recycled by a later name or deleted below.
					if(readPrivilege(pe, plg, event)){
						entityManager.merge(pe);
					}else{
						pre.add(pe);
					}
				}
			}
		}
		for(PrivilegeEntity p : pre){
			entityManager.remove(p);
		}
		return re;
	}	
	
	/**
	 * Does the same module-name step as __update, but every submitted privilege becomes a new row
	 * because a new role has none yet.
	 */
	@Override
	protected RoleEntity __save(OperateEvent event, RoleEntity entity){
		IModuleInfo module = moduleManager.module(entity.getModuleKey());
		entity.setModuleName(module.getName());
		RoleEntity re = super.__save(event, entity);
		IRoleEditor roleEditor = (IRoleEditor) event.getSource();
		if(null!=roleEditor.getPrivileges()){
			for(String plg : roleEditor.getPrivileges()){
				readPrivilege(re, plg, event);
			}
		}
		return re;
	}
	
	
	/**
	 * Persists a new row for the role only when the name resolves; names that match nothing are
	 * dropped without an error.
	 */
	private void readPrivilege(RoleEntity re, String name, OperateEvent operatorEvent){
		PrivilegeEntity pe = new PrivilegeEntity();
		if(readPrivilege(pe, name, operatorEvent)){
			pe.setRole(re);
			entityManager.persist(pe);
		}	
	}
	
	/**
	 * Fills pe from the module registry and returns whether name matched a menu item or a tab.
	 * meunId is set to name even when the method returns false.
	 */
	private boolean readPrivilege(PrivilegeEntity pe, String name, OperateEvent operatorEvent){
		ItemInfo menu = moduleManager.item(name);
		pe.setMeunId(name);
		if(null!=menu){
			pe.setChannelId(menu.getChannel().getId());
			pe.setModuleId(menu.getModule().getId());
			long actions = 0;
			String [] values = operatorEvent.getStringArray(name+"_actions");
			if(null!=values){
				for(String val : values){
					// Each value is a bit index, so {"0","2","3"} gives 1|4|8 = 13. A non-numeric
					// value throws NumberFormatException, and Java uses only the low six bits of
					// the shift count, so "64" sets bit 0.
					actions|=(1L<<Long.parseLong(val));
				}
			}
			pe.setActions(actions);
			return true;
		}
		// The tab branch clears actions, so a reused entity keeps none of its previous actions.
		TabItem tabItem = moduleManager.tabItem(name);
		// A tab counts only when its container is a TabInfo, which supplies the channel and module
		// ids.
		if(null!=tabItem && tabItem.getTabs() instanceof TabInfo){
			TabInfo ti = (TabInfo)tabItem.getTabs();						
			pe.setChannelId(ti.getChannel().getId());
			pe.setModuleId(ti.getModule().getId());
			pe.setActions(0L);
			return true;
		}
		return false;
	}
	
	@Override
	public List<String> getPrivilegeMeunId(Long roleId) {
		return __list(String.class, menuIdsQl, roleId);
	}
	
	@Override
	public long getActions(String meunId, Long roleId) {
		// A null or non-positive role id, or a role with no row for this menu, gives 0.
		if(null!=roleId && roleId>0){
			Long as = __first(Long.class, actionsQl, meunId, roleId);
			if(null!=as){
				return as;
			}
		}
		return 0;
	}

	/**
	 * Replaces one account's privilege rows within a single module and channel, using the same
	 * recycle-then-delete pattern as saveAssignRole. Each menu id takes one row, so {a, b} over
	 * three existing rows rewrites two and deletes one.
	 */
	@Override
	@Transactional
	public void saveAdminPrivilege(IOperator opt, Long aid, String moduleId, String channelId, String ... menuIds){
		List<AccountPrivilegeEntity> aps = __list(AccountPrivilegeEntity.class, accountPrivilegesQl, aid, moduleId, channelId);
		
		if(null!=menuIds && menuIds.length>0){
			for(String menuId : menuIds){
				if(aps.isEmpty()){
					AccountPrivilegeEntity entity =new AccountPrivilegeEntity();
					entity.setAccount(entityManager.find(AccountEntity.class, aid));
					entity.setChannelId(channelId);
					entity.setMeunId(menuId);
					entity.setModuleId(moduleId);
					entityManager.persist(entity);
				}else{
					AccountPrivilegeEntity entity = aps.remove(0); 
					entity.setChannelId(channelId);
					entity.setMeunId(menuId);
					entity.setModuleId(moduleId);
					entityManager.merge(entity);
				}
			}
		}
		for(AccountPrivilegeEntity entity : aps){
			entityManager.remove(entity);
		}
			
	}
	
	/**
	 * Unlike getRoles(IOperator), this ignores status and returns every non-deleted role assigned
	 * to the account.
	 */
	@Override
	public List<RoleEntity> getRoles(Long accountId){
		return __list(RoleEntity.class, accountRolesQl, accountId); 
	}

	@Override
	public List<AccountPrivilegeEntity> getAccountPrivilege(Long accountId, String moduleId, String channelId){
		return __list(AccountPrivilegeEntity.class, accountPrivilegesQl, accountId, moduleId, channelId);
	}
	
}
