package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

/**
 * A recycle bin record of one deleted entity: its class name and id, so the entity can be
 * resumed or removed for good.
 */
@Entity
@Table(name = "T_RECYCLE")
public class RecycleEntity extends AbstractEntity {

	private static final long serialVersionUID = 919655947664834616L;

	@Column(name = "C_ENTITYID")
	private Long entityId;

	/**
	 * Fully qualified class name of the deleted entity, used as the entity name in JPQL.
	 */
	@Column(name = "C_ENTITYNAME")
	private String entityName;

	/**
	 * Stored as the ordinal, which is the position of the RecycleDefine option.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "C_EXCEPTIONSTATUS")
	private RecycleExceptionStatus exceptionStatus;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public RecycleEntity() {
	}

	public Long getEntityId() {
		return entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public RecycleExceptionStatus getExceptionStatus() {
		return exceptionStatus;
	}

	public void setExceptionStatus(RecycleExceptionStatus exceptionStatus) {
		this.exceptionStatus = exceptionStatus;
	}

}
