/*
 * Maps roles to T_ROLE as an AbstractEntity that also implements EntityStatus through getStatus
 * and setStatus. Under JOINED inheritance, a subclass entity keeps its own columns in a separate
 * table joined to T_ROLE by primary key. Loading a subclass row therefore reads both tables.
 * Fields are read and written only through plain getters and setters.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;
import cn.bralevia.kernel.support.entities.EntityStatus;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

@Entity
@Table(name = "T_ROLE")
@Inheritance(strategy = InheritanceType.JOINED)
public class RoleEntity extends AbstractEntity implements EntityStatus {

	private static final long serialVersionUID = 278857711439158467L;

	/**
	 * Protected so that subclasses can change it; every new instance starts with this fixed label
	 * rather than null.
	 */
	@Column(name = "C_TYPENAME", length = 50)
	protected String typeName = "角色";

	@Column(name = "C_SELECTROLE")
	private boolean selectRole;

	@Column(name = "C_ROLEKEY")
	private String roleKey;

	@Column(name = "C_MODULEKEY")
	private String moduleKey;

	@Column(name = "C_MODULENAME")
	private String moduleName;

	/**
	 * Primitive boolean, so a role is not a default role until setDefaultRole(true) is called.
	 */
	@Column(name = "C_DEFROLE")
	private boolean defaultRole;

	/**
	 * A plain int with no range check; it holds 0 until setStatus is called.
	 */
	@Column(name = "C_STATUS")
	private int status;

	public RoleEntity() {
	}

	public void setTypeName(String t) {
		this.typeName = t;
	}

	public String getTypeName() {
		return this.typeName;
	}

	public void setDefaultRole(boolean newDefaultRole) {
		this.defaultRole = newDefaultRole;
	}

	public boolean isDefaultRole() {
		return this.defaultRole;
	}

	public String getRoleKey() {
		return this.roleKey;
	}

	public void setRoleKey(String newRoleKey) {
		this.roleKey = newRoleKey;
	}

	public String getModuleKey() {
		return this.moduleKey;
	}

	public void setModuleKey(String newModuleKey) {
		this.moduleKey = newModuleKey;
	}

	public boolean isSelectRole() {
		return this.selectRole;
	}

	public void setSelectRole(boolean isSelectRole) {
		this.selectRole = isSelectRole;
	}

	public String getModuleName() {
		return this.moduleName;
	}

	public void setModuleName(String newModuleName) {
		this.moduleName = newModuleName;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setStatus(int newStatus) {
		this.status = newStatus;
	}
}
