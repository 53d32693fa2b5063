/*
 * Maps one counter row of T_CODEGENERATE, identified by the key and prefix columns together. It
 * extends AbstractPersistable rather than AbstractEntity, and the class itself holds no logic.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractPersistable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The last number CodeGenerator gave out for one key and prefix.
 */
@Entity
@Table(name = "T_CODEGENERATE")
public class CodeGenerateEntity extends AbstractPersistable {

	private static final long serialVersionUID = -591782469024494851L;

	@Column(name = "C_KEY")
	private String key;

	@Column(name = "C_PREFIX")
	private String prefix;

	/**
	 * A primitive int that starts at 0 on a new row. This class never increments it, so the stored
	 * count is exactly the value last passed to setCount.
	 */
	@Column(name = "C_COUNT")
	private int count;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public CodeGenerateEntity() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
