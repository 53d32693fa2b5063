/*
 * Saves an owner and then, in the same write transaction, creates its administrator account, role
 * assignments and menu privileges. The owner is saved through the inherited path first, so its id
 * is known when the account is built. Every field beyond the owner's own data comes from the
 * editor held as the event source. The account is persisted before the role and privilege rows
 * that point to it.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.controllers.owner.IOwnerEditor;
import cn.bralevia.core.plugins.OwnerService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.AccountPrivilegeEntity;
import cn.bralevia.entities.plugins.FlagType;
import cn.bralevia.entities.plugins.OwnerEntity;
import cn.bralevia.entities.plugins.RoleAssignEntity;
import cn.bralevia.entities.plugins.RoleEntity;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.support.PasswordVerifier;
import cn.bralevia.kernel.support.services.AbstractService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class OwnerServiceImpl extends AbstractService<OwnerEntity> implements OwnerService {
    private final PasswordVerifier passwordVerifier;
    private final ModuleManager moduleManager;
    
    @Autowired
    public OwnerServiceImpl(PasswordVerifier passwordVerifier, ModuleManager moduleManager){
		this.passwordVerifier = passwordVerifier;
		this.moduleManager = moduleManager;
	}

	@Override
	@Transactional
	protected OwnerEntity __save(OperateEvent event, OwnerEntity entity) {
		// Must run first, because the account below copies the saved owner's id, name and remark.
		OwnerEntity _entity = super.__save(event, entity);
		IOwnerEditor oe = (IOwnerEditor)event.getSource();
		//创建管理员帐户		
		AccountEntity account = new AccountEntity();
		// Password and confirmation both go to the verifier, which fills the account's password.
		this.passwordVerifier.setPassword(account, oe.getLoginPwd(), oe.getConfimPwd());
		this.passwordVerifier.setLoginName(account, oe.getLoginName());
		account.setCreateAt(event.now());
		account.setCreatorId(event.getId());
		account.setCreatorName(event.getUsername());
		// The owner id comes from the owner just saved.
		account.setOwnerId(_entity.getId());
		account.setName(_entity.getName());
		account.setRemark(_entity.getRemark());
		
		account.setExpiredAt(oe.getExpiredAt());
		account.setForcedChangePwd(oe.isForcedChangePwd());
		account.setStatus(oe.getStatus());
		// Accounts created here are always flagged as administrators, whatever the editor's status
		// says.
		account.setFlag(FlagType.ADMIN);	
		this.entityManager.persist(account);

		//分配角色
		Long[] roles = oe.getRoles();
		if(null!=roles && roles.length!=0){
			for(Long role:roles){
				RoleAssignEntity rae = new RoleAssignEntity();
				rae.setAccount(account);
				// Each role id is loaded with find. An id with no matching role yields a null role
				// on the assignment rather than an error.
				rae.setRole((RoleEntity)this.entityManager.find(RoleEntity.class, role));
				rae.setCreateAt(event.now());
				rae.setCreatorId(event.getId());
				this.entityManager.persist(rae);
			}
		}
		//指定权限
		String[] privileges = oe.getPrivilege();
		if(null!=privileges && privileges.length!=0){
			for(String privilege:privileges){
				AccountPrivilegeEntity ap = new AccountPrivilegeEntity();
				ap.setAccount(account);
				// Every privilege row gets the same channel id and module id from the module
				// manager, and only the menu id changes per entry.
				ap.setChannelId(moduleManager.getChannelManager().getId());
				ap.setMeunId(privilege);
				ap.setModuleId(moduleManager.getId());
				this.entityManager.persist(ap);
			}
		}
		
		return _entity;
	}  

}
