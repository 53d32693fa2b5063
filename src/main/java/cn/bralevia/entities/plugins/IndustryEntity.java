package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An industry. Only the name, remark and stamps of the base classes are kept.
 */
@Entity
@Table(name = "T_INDUSTRY")
public class IndustryEntity extends AbstractEntity {

	private static final long serialVersionUID = 3295382278269955448L;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public IndustryEntity() {
	}

}
