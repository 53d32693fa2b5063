package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;
import cn.bralevia.kernel.support.entities.EntityLoginable;
import cn.bralevia.kernel.support.entities.EntityRecyclable;
import cn.bralevia.kernel.support.entities.EntityStatus;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A login account. Name, remark, the deleted flag and the creator stamps come from the base
 * classes. Deleting an account only flags it and leaves a RecycleEntity record, because it is
 * EntityRecyclable.
 */
@Entity
@Table(name = "T_ACCOUNT")
public class AccountEntity extends AbstractEntity implements EntityLoginable, EntityStatus, EntityRecyclable {

	private static final long serialVersionUID = 1615659596466767352L;

	@Column(name = "C_LOGINNAME")
	private String loginName;

	/**
	 * Holds the encoded password that PasswordVerifier writes.
	 */
	@Column(name = "C_LOGINPWD")
	private String loginPwd;

	@Column(name = "C_TYPENAME", length = 50)
	private String typeName;

	/**
	 * Only status 1 (EntityStatus.NORMAL) lets the account log in; -1 is forbidden and 0 a
	 * draft.
	 */
	@Column(name = "C_STATUS")
	private int status;

	/**
	 * Stored as the ordinal of FlagType, so GUEST is 0 and SUPER is 4.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "C_FLAG")
	private FlagType flag;

	@Column(name = "C_FORCEDCHANGEPWD")
	private boolean forcedChangePwd;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_EXPIREDAT")
	private Date expiredAt;

	@Column(name = "C_HASLOGON")
	private boolean hasLogon;

	/**
	 * The current and last logon values are moved along by LoginRecordServiceImpl.login.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_CURRENTLOGONAT")
	private Date currentLogonAt;

	@Column(name = "C_CURRENTLOGONIP")
	private String currentLogonIp;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_LASTLOGONAT")
	private Date lastLogonAt;

	@Column(name = "C_LASTLOGONIP")
	private String lastLogonIp;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public AccountEntity() {
	}

	@Override
	public String getLoginName() {
		return loginName;
	}

	@Override
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	@Override
	public String getLoginPwd() {
		return loginPwd;
	}

	@Override
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	public FlagType getFlag() {
		return flag;
	}

	public void setFlag(FlagType flag) {
		this.flag = flag;
	}

	public boolean isForcedChangePwd() {
		return forcedChangePwd;
	}

	public void setForcedChangePwd(boolean forcedChangePwd) {
		this.forcedChangePwd = forcedChangePwd;
	}

	public Date getExpiredAt() {
		return expiredAt;
	}

	public void setExpiredAt(Date expiredAt) {
		this.expiredAt = expiredAt;
	}

	public boolean isHasLogon() {
		return hasLogon;
	}

	public void setHasLogon(boolean hasLogon) {
		this.hasLogon = hasLogon;
	}

	public Date getCurrentLogonAt() {
		return currentLogonAt;
	}

	public void setCurrentLogonAt(Date currentLogonAt) {
		this.currentLogonAt = currentLogonAt;
	}

	public String getCurrentLogonIp() {
		return currentLogonIp;
	}

	public void setCurrentLogonIp(String currentLogonIp) {
		this.currentLogonIp = currentLogonIp;
	}

	public Date getLastLogonAt() {
		return lastLogonAt;
	}

	public void setLastLogonAt(Date lastLogonAt) {
		this.lastLogonAt = lastLogonAt;
	}

	public String getLastLogonIp() {
		return lastLogonIp;
	}

	public void setLastLogonIp(String lastLogonIp) {
		this.lastLogonIp = lastLogonIp;
	}

}
