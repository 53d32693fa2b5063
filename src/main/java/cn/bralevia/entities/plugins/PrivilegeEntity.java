package cn.bralevia.entities.plugins;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * A privilege granted to a role. It shares T_PRIVILEGE with the other BasePrivilegeEntity
 * subclasses.
 */
@Entity
public class PrivilegeEntity extends BasePrivilegeEntity {

	private static final long serialVersionUID = 2132119618617863593L;

	@ManyToOne
	@JoinColumn(name = "R_ROLE_ID")
	private RoleEntity role;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public PrivilegeEntity() {
	}

	public RoleEntity getRole() {
		return role;
	}

	public void setRole(RoleEntity role) {
		this.role = role;
	}

}
