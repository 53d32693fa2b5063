package cn.bralevia.kernel.support.entities;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Mapped superclass that gives every entity its generated Long id in column C_ID.
 */
@MappedSuperclass
public abstract class AbstractPersistable implements Persistable {

	private static final long	serialVersionUID	= -4907318284716423517L;

	/**
	 * Filled by the database on insert (auto increment), so it stays null until the entity is
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "C_ID")
	private Long				id;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * An entity without an id has not been persisted yet.
	 */
	@Override
	public boolean isNew() {
		return null == id;
	}

}
