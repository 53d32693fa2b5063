package cn.bralevia.kernel.support.models;

import java.io.Serializable;

/**
 * Base of grid row read-models. The id is set by the reader and is not a column.
 */
public abstract class AbstractItem implements Serializable{

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
