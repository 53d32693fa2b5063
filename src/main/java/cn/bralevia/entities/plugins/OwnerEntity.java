package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An owner (organisation). Name, remark and the creator and updater stamps come from the base
 * classes; OwnerServiceImpl creates its administrator account.
 */
@Entity
@Table(name = "T_OWNER")
public class OwnerEntity extends AbstractEntity {

	private static final long serialVersionUID = 1001016421294103094L;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public OwnerEntity() {
	}

}
