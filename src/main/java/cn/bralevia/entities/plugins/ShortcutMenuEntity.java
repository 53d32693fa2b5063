package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractPersistable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A shortcut to a menu, kept per account and module. The column names are fixed by the native
 * SQL in AccountServiceImpl.shortcutMenus.
 */
@Entity
@Table(name = "T_SHORTCUTMENU")
public class ShortcutMenuEntity extends AbstractPersistable {

	private static final long serialVersionUID = 532362323211357547L;

	/**
	 * Id of the account that owns the shortcut.
	 */
	@Column(name = "C_OWNER")
	private Long owner;

	@Column(name = "C_MODULEID")
	private String moduleId;

	@Column(name = "C_MENUID")
	private String menuId;

	@Column(name = "C_NAME")
	private String name;

	/**
	 * 0 files the shortcut under the default module, 1 under the menu's own module.
	 */
	@Column(name = "C_TYPE")
	private Integer type;

	@Column(name = "C_ORDINAL")
	private int ordinal;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_CREATEAT")
	private Date createAt;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public ShortcutMenuEntity() {
	}

	public Long getOwner() {
		return owner;
	}

	public void setOwner(Long owner) {
		this.owner = owner;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	public Date getCreateAt() {
		return createAt;
	}

	public void setCreateAt(Date createAt) {
		this.createAt = createAt;
	}

}
