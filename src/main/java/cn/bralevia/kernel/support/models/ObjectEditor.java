package cn.bralevia.kernel.support.models;

import java.io.Serializable;

/**
 * Base of form models. A form without an id inserts, one with an id updates.
 */
public class ObjectEditor implements Serializable{

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isNew() {
		return id == null;
	}
}
