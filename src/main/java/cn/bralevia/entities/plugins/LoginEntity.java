/*
 * Maps one login record to T_LOGIN, holding who logged in, from where, when, whether it succeeded
 * and when it ended. It implements EntityScopable by exposing ownerId and creatorId through the
 * overridden getters. All other members are plain getter and setter pairs with no checks.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractPersistable;
import cn.bralevia.kernel.support.entities.EntityScopable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "T_LOGIN")
public class LoginEntity extends AbstractPersistable implements EntityScopable {

	private static final long serialVersionUID = 3419128983583333206L;

	@Column(name = "C_SESSIONID")
	private String sessionId;

	@Column(name = "C_LOGINNAME")
	private String loginName;

	@Column(name = "C_USERNAME")
	private String userName;

	@Column(name = "C_CREATORID")
	private Long creatorId;

	/**
	 * Declared NOT NULL, so loginAt must be set before persisting, while logoutAt stays nullable.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_LOGINAT", nullable = false)
	private Date loginAt;

	@Column(name = "C_LOGINIP")
	private String loginIp;

	/**
	 * Primitive boolean defaulting to false, so a record saved without calling setLoginsuccess
	 * reads as unsuccessful.
	 */
	@Column(name = "C_LOGINSUCCESS")
	private boolean loginsuccess;

	/**
	 * Column widened to 1024 characters, and nothing here trims longer text.
	 */
	@Column(name = "C_ADDINFO", length = 1024)
	private String additionalInfo;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_LOGOUTAT")
	private Date logoutAt;
	/**
	 * Primitive long, so an unset owner is stored as 0, whereas creatorId is a boxed Long and can
	 * stay null.
	 */
	@Column(name = "C_OWNERID")
	private long ownerId;

	/**
	 * Calls the AbstractPersistable constructor explicitly and adds no initialisation of its own.
	 */
	public LoginEntity() {
		super();
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public Date getLoginAt() {
		return loginAt;
	}

	public void setLoginAt(Date loginAt) {
		this.loginAt = loginAt;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public Date getLogoutAt() {
		return logoutAt;
	}

	public void setLogoutAt(Date logoutAt) {
		this.logoutAt = logoutAt;
	}

	public boolean isLoginsuccess() {
		return loginsuccess;
	}

	public void setLoginsuccess(boolean loginsuccess) {
		this.loginsuccess = loginsuccess;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return this.userName;
	}

	@Override
	public long getOwnerId() {
		return this.ownerId;
	}

	public void setOwnerId(long newScope) {
		this.ownerId = newScope;
	}

	@Override
	public Long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(Long creatorId) {
		this.creatorId = creatorId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
