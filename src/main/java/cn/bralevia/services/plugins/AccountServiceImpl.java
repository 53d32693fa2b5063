/*
 * Manages accounts and answers login and privilege questions for operators. Saving an account
 * applies the password through the injected PasswordVerifier, then stores one role assignment per
 * chosen role; the password methods change the password and the forced-change flag together.
 * Privilege lookups share one helper that turns the operator's roles in a module into a JPQL
 * condition, which the action and privilege queries append to their own. Super operators skip
 * these role checks: they get all their shortcuts and an all-permitting checker. Reads run in
 * read-only transactions, and each write method is marked for a writable one.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.IAccountEditor;
import cn.bralevia.core.plugins.AccountService;
import cn.bralevia.core.plugins.LoginService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.RoleAssignEntity;
import cn.bralevia.entities.plugins.RoleEntity;
import cn.bralevia.entities.plugins.ShortcutMenuEntity;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.exceptions.PasswordVerifierException;
import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.ItemInfo;
import cn.bralevia.kernel.menus.TabInfo;
import cn.bralevia.kernel.security.PrivilegeChecker;
import cn.bralevia.kernel.security.PrivilegeInfo;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.PasswordVerifier;
import cn.bralevia.kernel.support.services.AbstractService;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class AccountServiceImpl extends AbstractService<AccountEntity>
        implements AccountService, LoginService{

    /**
     * Every method here that sets or changes a password goes through this verifier, so password
     * rules are applied in one place.
     */
    private final PasswordVerifier pwdv;

    @Autowired
    public AccountServiceImpl(PasswordVerifier pwdv) {
        this.pwdv = pwdv;
    }

    @Override
    @Transactional
    protected AccountEntity __save(OperateEvent ctx, AccountEntity entity) {
        // The event source must be an IAccountEditor; any other source makes this cast throw
        // ClassCastException before anything is saved.
        IAccountEditor pe = (IAccountEditor) ctx.getSource();
        // The password is applied to the entity before the base save, so the stored row already
        // carries it.
        pwdv.set(entity, pe);
        AccountEntity _entity = super.__save(ctx, entity);
        // Role assignments are created only after the save so they can point at the saved account
        // returned by the base class.
        Long[] roles = pe.getRoles();
        if(null != roles && roles.length > 0) {
            for (Long role : roles) {
                RoleAssignEntity rae = new RoleAssignEntity();
                rae.setAccount(_entity);
                // Each role id yields its own RoleAssignEntity, so a role id listed twice produces
                // two assignments.
                rae.setRole(entityManager.find(RoleEntity.class, role));

                // Audit fields come from the event, so all assignments made by one save share its
                // time and creator id.
                rae.setCreateAt(ctx.now());
                rae.setCreatorId(ctx.getId());

                entityManager.persist(rae);
            }
        }
        return _entity;
    }
    
    @Override
    @Transactional
    public void modify(Long uid, String oldPwd, String newPwd, String repwd) throws PasswordVerifierException{
        AccountEntity ae = __get(uid);
        pwdv.resetPassword(ae, oldPwd, newPwd, repwd);
        // The forced-change flag is cleared only when resetPassword returns normally; a thrown
        // PasswordVerifierException skips it and the merge.
        ae.setForcedChangePwd(false);
        entityManager.merge(ae);
    }

    @Override
    public List<ShortcutMenuEntity> shortcutMenus(final IOperator opt, final String moduleId) {
        final Long uid = opt.getId();
        // Super operators see every shortcut they own in the module, with no privilege join.
        if(opt.isSuper()){
            final String ql = "select x from ShortcutMenuEntity x where x.owner=? and x.moduleId=? order by x.ordinal asc";
            return entityManager.createQuery(ql, ShortcutMenuEntity.class)
                    .setParameter(1, uid)
                    .setParameter(2, moduleId)
                    .getResultList();
        }
        // Other operators get only shortcuts whose menu has a privilege row tied to a role
        // assignment of the same owner. distinct collapses rows repeated by several matching
        // privileges or roles, and creation time breaks ties between equal ordinals.
        String sql = "select distinct x.* from T_SHORTCUTMENU x inner join T_PRIVILEGE y on x.C_MENUID=y.C_MENUID";
        sql += " inner join T_ROLEASSIGN z on (y.R_ROLE_ID=z.R_ROLE_ID or y.R_ACCOUNT_ID=z.R_ACCOUNT_ID) and x.C_OWNER=z.R_ACCOUNT_ID";
        sql += " where x.C_OWNER=? and x.C_MODULEID=? order by x.C_ORDINAL asc, x.C_CREATEAT asc";
        return entityManager.createNativeQuery(sql, ShortcutMenuEntity.class)
                    .setParameter(1, uid)
                    .setParameter(2, moduleId)
                    .getResultList();
    }

    @Override
    @Transactional
    public String resetPassword(Long id, String pwd, String repwd, boolean enforce) throws PasswordVerifierException {
        final AccountEntity ae = get(id);
        pwdv.setPassword(ae, pwd, repwd);
        ae.setForcedChangePwd(enforce);
        entityManager.merge(ae);
        // The caller gets back the password it passed in, just as randomPassword returns the one
        // it generated.
        return pwd;
    }

    @Override
    @Transactional
    public String randomPassword(Long id, boolean enforce) throws PasswordVerifierException {
        final AccountEntity ae = get(id);
        // The verifier sets the generated password on the entity, and the plain value is returned
        // so the caller can hand it on.
        final String pwd = pwdv.randomPassword(ae);
        ae.setForcedChangePwd(enforce);
        entityManager.merge(ae);
        return pwd;
    }

    /**
     * Deleted accounts are excluded here, unlike in findAccountByLoginName below.
     */
    private final static String loadByLoginNameQl = "select x from AccountEntity x where x.deleted=false and x.loginName=?";

    @Override
    public AccountEntity loadByLoginName(final String loginName) {
        return __first(domainClass, loadByLoginNameQl, loginName);
    }
    
    /**
     * distinct gives one module key per module, so an account with two roles in the same module
     * lists that module once.
     */
    private final static String accessableModulesQl = "select distinct  x.role.moduleKey from RoleAssignEntity x where x.account.id=?";

    @Override
    public Collection<String> accessableModules(IOperator user) {
        return __list(String.class, accessableModulesQl, user.getId());
    }

    @Override
    public List<Long> getActions(final ItemInfo item, final IOperator user) {
        final Long uid = user.getId();
        // The role condition is spliced into the JPQL text; only the menu id is bound as a
        // parameter.
        final String roleql = __role(item.getModule().getId(), uid);
        final String ql = "select x.actions from PrivilegeEntity x where x.meunId=? and " + roleql;
        return __list(Long.class, ql, item.getId());
    }

    private PrivilegeChecker __privilege(final IOperator user, final String mid, final String cid, final String pid) {
        // Super operators get the all-permitting checker without running any queries.
        if(user.isSuper()){
            return PrivilegeChecker.ALL;
        }
        
        final Long uid = user.getId();
        final String roleql = __role(mid, uid);
        
        final String cql = "select distinct x.channelId from BasePrivilegeEntity x where x.moduleId=? and x.account.id=? or " + roleql;
        final String mql = "select distinct x.meunId from BasePrivilegeEntity x where x.moduleId=? and x.account.id=? or " + roleql;
        // Channel ids and menu ids are gathered separately and handed to PrivilegeInfo along with
        // the module, channel and page ids; it answers later checks.
        return new PrivilegeInfo(mid, cid, pid, __list(String.class, cql, mid, uid), __list(String.class, mql, mid, uid));
    }

    private final static String roleIdsQl = "select distinct x.role.id from RoleAssignEntity x where x.role.moduleKey=? and x.account.id=?";

    /**
     * Builds a JPQL condition on x.role.id from the account's roles in the module. Ids [5] give
     * "x.role.id=5", ids [3, 7] give "x.role.id in(3,7)", and no roles give "x.role.id=-1", which
     * matches only a role whose id is -1. Callers must alias their entity as x.
     */
    private String __role(final String mid, final Long uid) {
        final List<Long> rids = __list(Long.class, roleIdsQl, mid, uid);
        final int size = rids.size();
        if(size == 1){
            return "x.role.id=" + rids.get(0);
        }
        if(size > 1){
            final StringBuilder sb = new StringBuilder();
            for (Long rid : rids) {
                sb.append(',').append(rid);
            }
            // substring(1) drops the comma added before the first id.
            return "x.role.id in(" + sb.substring(1) + ")";
        }
        return "x.role.id=-1";
    }

    @Override
    public PrivilegeChecker privilege(IOperator user, ItemInfo item) {
        final String pid = item.getId();
        final String cid = item.getChannel().getId();
        final String mid = item.getModule().getId();
        return __privilege(user, mid, cid, pid);
    }

    @Override
    public PrivilegeChecker privilege(IOperator user, TabInfo tab) {
        final String pid = tab.getId();
        final String cid = tab.getChannel().getId();
        final String mid = tab.getModule().getId();
        return __privilege(user, mid, cid, pid);
    }

    @Override
    public PrivilegeChecker privilege(IOperator user, IModuleInfo module) {
        // A module-level check has no channel or page, so both are passed as null.
        return __privilege(user, module.getId(), null, null);
    }

    @Override
    public PrivilegeChecker privilege(IOperator user, String mid, String cid) {
        // Only a channel is known here, so its id is used as the page id too.
        return __privilege(user, mid, cid, cid);
    }

    private final static String roleKeysQl = "select distinct x.role.roleKey from RoleAssignEntity x where x.account.id=?";

    @Override
    public List<String> getRoleKeys(final Long uid) {
        return __list(String.class, roleKeysQl, uid);
    }

    /**
     * Reads direct account grants only; grants made through roles are not included.
     */
    private final static String menuIdsQl = "select distinct x.meunId from AccountPrivilegeEntity x where x.moduleId=? and x.channelId=? and x.account.id=?";

    @Override
    public List<String> getMenuIds(final Long userId, final ChannelInfo item) {
        return __list(String.class, menuIdsQl, item.getModule().getId(), item.getId(), userId);
    }

    @Override
    public AccountEntity findAccountByLoginName(final String userAccount) {
        // Unlike loadByLoginName, this lookup also returns deleted accounts.
        return __first(AccountEntity.class, "select x from AccountEntity x where x.loginName=?", userAccount);
    }
}
