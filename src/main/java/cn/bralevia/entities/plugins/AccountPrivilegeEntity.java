package cn.bralevia.entities.plugins;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * A privilege granted to one account directly. It shares T_PRIVILEGE with the other
 * BasePrivilegeEntity subclasses.
 */
@Entity
public class AccountPrivilegeEntity extends BasePrivilegeEntity {

	private static final long serialVersionUID = 2191575365069103949L;

	@ManyToOne
	@JoinColumn(name = "R_ACCOUNT_ID")
	private AccountEntity account;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public AccountPrivilegeEntity() {
	}

	public AccountEntity getAccount() {
		return account;
	}

	public void setAccount(AccountEntity account) {
		this.account = account;
	}

}
