package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractPersistable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * One stored value of a config object. Rows are scoped by owner (oid) and user (uid); 0 stands
 * for none.
 */
@Entity
@Table(name = "T_CONFIG")
public class ConfigEntity extends AbstractPersistable {

	private static final long serialVersionUID = -1824729776967747111L;

	/**
	 * MD5 of the config class name.
	 */
	@Column(name = "C_TYPE")
	private String type;

	@Column(name = "C_OID")
	private long oid;

	@Column(name = "C_UID")
	private long uid;

	/**
	 * Name of the config property.
	 */
	@Column(name = "C_KEY")
	private String key;

	@Column(name = "C_VALUE", length = 2000)
	private String value;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public ConfigEntity() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getOid() {
		return oid;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
