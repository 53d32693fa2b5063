/*
 * Mapped JPA superclass that adds an owner id column, C_OWNERID, to BaseEntity subclasses and
 * returns it through the EntityScopable getter.
 */
package cn.bralevia.kernel.support.entities;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class AbstractEntity
				extends BaseEntity
				implements EntityScopable {

	private static final long	serialVersionUID	= -1327198790530653756L;

	@Column(name = "C_OWNERID")
	private long				ownerId;

	@Override
	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

}
