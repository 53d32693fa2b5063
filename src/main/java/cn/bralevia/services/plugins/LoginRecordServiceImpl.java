/*
 * Keeps one LoginEntity per login attempt and marks records as logged out in several ways. login
 * records the attempt and, on success, moves the account's current logon time and IP into the
 * last-logon fields. The logout variants use bulk JPQL updates to close successful records by
 * record id, login name, session id, or all at once. activityLogin, activities and getSessionId
 * read records that are still open.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.plugins.LoginRecordService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.LoginEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.AbstractSearchService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class LoginRecordServiceImpl extends AbstractSearchService<LoginEntity> implements LoginRecordService {

    /**
     * 执行登录日志任务
     */
    @Override
    @Transactional
    public void login(IOperator user, String info, String ip, boolean success, String sessionId) {
        final Long uid = user.getId();
        final AccountEntity ae = entityManager.find(AccountEntity.class, uid);
        // An operator with no account row leaves no record at all, not even for a failed attempt.
        if (null == ae) {
            return;
        }

        final LoginEntity entity = new LoginEntity();
        entity.setLoginsuccess(success);
        entity.setLoginName(user.getUsername());
        entity.setUserName(user.getDisplayName());
        entity.setCreatorId(uid);
        entity.setOwnerId(user.toOwnerId());
        entity.setLoginAt(new Date());
        entity.setLoginIp(ip);
        entity.setAdditionalInfo(info);
        entity.setSessionId(sessionId);

        // Only successful logins update the account's logon state.
        if (success) {
            ae.setHasLogon(true);
            // The current logon values move to the last-logon fields before being replaced. An
            // account last seen at T1 from IP1 ends with last = T1/IP1 and current = this
            // attempt's time and IP.
            ae.setLastLogonAt(ae.getCurrentLogonAt());
            ae.setLastLogonIp(ae.getCurrentLogonIp());
            ae.setCurrentLogonAt(entity.getLoginAt());
            ae.setCurrentLogonIp(entity.getLoginIp());
        }
        
        // Failed attempts are still persisted; in that case the account is merged unchanged.
        entityManager.persist(entity);
        entityManager.merge(ae);
    }

    @Override
    @Transactional
    public void logout(Long id) {
        // This update does not check logoutAt, so the logout time of an already closed record is
        // overwritten.
        String hql = "update LoginEntity set logoutAt=:logoutAt where loginsuccess=true and id=:id";
        entityManager
                .createQuery(hql)
                .setParameter("logoutAt", new Date())
                .setParameter("id", id)
                .executeUpdate();
        // Bulk updates go straight to the database and bypass the persistence context, so
        // LoginEntity instances already loaded in this transaction keep their old logoutAt.
        entityManager.flush();
    }

    @Override
    @Transactional
    public void logout(String name) {
        // Matches every successful row for the login name that has no logout time yet.
        String hql = "update LoginEntity set logoutAt=:logoutAt where loginsuccess=true and logoutAt is null and loginName=:loginName";
        entityManager
                .createQuery(hql)
                .setParameter("logoutAt", new Date())
                .setParameter("loginName", name)
                .executeUpdate();
        entityManager.flush();
    }

    @Override
    public List<LoginEntity> activityLogin() {
        final Calendar cal = Calendar.getInstance();
        // The window is the 24 hours before now.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        final String hql = "select x from LoginEntity x where x.loginsuccess=true and logoutAt=null and loginAt>=?";
        return __list(LoginEntity.class, hql, cal.getTime());
    }

    @Override
    public List<LoginEntity> activities() {
        // The subquery picks the highest id among open successful records for each login name, so
        // each name appears once; results are listed newest login first.
        final String hql = "from LoginEntity x where x.id in "
                + "(select max(y.id) from LoginEntity y where y.loginsuccess=true and y.logoutAt is null group by y.loginName) "
                + "order by x.loginAt desc";
        return __list(LoginEntity.class, hql);
    }

    @Override
    @Transactional
    public void logoutSessionId(String sessionId) {
        // Closes every successful record of the session, whether or not it was already closed.
        final String hql = "update LoginEntity set logoutAt=:logoutAt where loginsuccess=true and sessionId=:sessionId";
        entityManager.createQuery(hql)
                .setParameter("logoutAt", new Date())
                .setParameter("sessionId", sessionId)
                .executeUpdate();
        entityManager.flush();
    }

    @Override
    @Transactional
    public void allLogout() {
        // Unlike the other logout methods, no flush follows this update.
        final String hql = "update LoginEntity set logoutAt=:logoutAt where loginsuccess=true and logoutAt is null";
        entityManager.createQuery(hql)
                .setParameter("logoutAt", new Date())
                .executeUpdate();
    }

    @Override
    public String getSessionId(Long id) {
        // Only records without a logout time yield a session id.
        final String ql = "select x.sessionId from LoginEntity x where x.logoutAt=null and x.id=?";
        return __first(String.class, ql, id);     
    }
}
