/*
 * Maps a join row of T_ROLEASSIGN with its own id, linking one account to one role. An account can
 * have several such rows, and nothing in this mapping declares the account and role pair unique,
 * so duplicates are not blocked here.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractPersistable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Assigns one role to one account.
 */
@Entity
@Table(name = "T_ROLEASSIGN")
public class RoleAssignEntity extends AbstractPersistable {

	private static final long serialVersionUID = -4295500321478930739L;

	/**
	 * ManyToOne is eager by JPA default, so loading an assignment also loads its account and role.
	 */
	@ManyToOne
	@JoinColumn(name = "R_ACCOUNT_ID")
	private AccountEntity account;

	@ManyToOne
	@JoinColumn(name = "R_ROLE_ID")
	private RoleEntity role;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_CREATEAT")
	private Date createAt;

	/**
	 * A bare id, not a relation to an account, and null until set, like createAt.
	 */
	@Column(name = "C_CREATORID")
	private Long creatorId;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public RoleAssignEntity() {
	}

	public AccountEntity getAccount() {
		return account;
	}

	public void setAccount(AccountEntity account) {
		this.account = account;
	}

	public RoleEntity getRole() {
		return role;
	}

	public void setRole(RoleEntity role) {
		this.role = role;
	}

	public Date getCreateAt() {
		return createAt;
	}

	public void setCreateAt(Date createAt) {
		this.createAt = createAt;
	}

	public Long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(Long creatorId) {
		this.creatorId = creatorId;
	}

}
