/*
 * Maps privilege records to T_PRIVILEGE as a JPA entity whose fields are reached only through
 * plain getters and setters. Under the SINGLE_TABLE strategy, any subclass entity stores its rows
 * in this same table. The persistence provider tells those rows apart by a discriminator column
 * that it manages.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractPersistable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

@Entity
@Table(name = "T_PRIVILEGE")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class BasePrivilegeEntity extends AbstractPersistable {

	private static final long serialVersionUID = 4161624163145738512L;

	@Column(name = "C_MODULEID")
	private String moduleId;

	@Column(name = "C_CHANNELID")
	private String channelId;

	@Column(name = "C_MENUID")
	private String meunId;

	/**
	 * Primitive boolean, so a newly created entity starts with invalid set to false.
	 */
	@Column(name = "C_INVALID")
	private boolean invalid;

	/**
	 * Held as a 64-bit primitive long, so it reads as 0 until setActions is called.
	 */
	@Column(name = "C_ACTIONS")
	private long actions;

	@Column(name = "C_ORDINAL")
	private int ordinal;

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getMeunId() {
		return meunId;
	}

	public void setMeunId(String meunId) {
		this.meunId = meunId;
	}

	public boolean isInvalid() {
		return invalid;
	}

	public void setInvalid(boolean invalid) {
		this.invalid = invalid;
	}

	public long getActions() {
		return actions;
	}

	public void setActions(long actions) {
		this.actions = actions;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

}
