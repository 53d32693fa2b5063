package cn.bralevia.kernel.support.entities;

import java.io.Serializable;

/**
 * Extends Serializable, so every implementing entity must be serializable.
 */
public interface Persistable extends Serializable {

	/**
	 * Returns the id of the entity.
	 * 
	 * @return the id. Can be {@literal null}.
	 */
	public Long getId();

	void setId(Long id);

	/**
	 * Returns if the {@code Persistable} is new or was persisted already.
	 */
	boolean isNew();

}
