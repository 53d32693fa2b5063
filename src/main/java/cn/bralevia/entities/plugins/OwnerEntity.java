package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;
import cn.bralevia.kernel.support.entities.EntityStatus;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An owner (organisation). Name, remark and the creator and updater stamps come from the base
 * classes; OwnerServiceImpl creates its administrator account. The status typed into the insert
 * form is the owner's and its account's; the grid enables and disables the owner.
 */
@Entity
@Table(name = "T_OWNER")
public class OwnerEntity extends AbstractEntity implements EntityStatus {

	private static final long serialVersionUID = 1001016421294103094L;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public OwnerEntity() {
	}

	@Column(name = "C_STATUS", nullable = false)
	private int status;

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

}
