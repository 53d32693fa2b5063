/*
 * Maps a key string attached to one role in T_SIMPLEPRIVILEGE. Many rows can reference the same
 * RoleEntity through the R_ROLE_ID foreign key.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractPersistable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "T_SIMPLEPRIVILEGE")
public class SimplePrivilegeEntity extends AbstractPersistable {

	private static final long serialVersionUID = 4137284588480081667L;

	/**
	 * JPA fetches this eagerly by default, so loading the row also loads its role.
	 */
	@ManyToOne
	@JoinColumn(name = "R_ROLE_ID")
	private RoleEntity role;

	@Column(name = "C_KEY")
	private String key;

	public RoleEntity getRole() {
		return role;
	}

	public void setRole(RoleEntity role) {
		this.role = role;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
