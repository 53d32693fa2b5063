/*
 * Gives every subclass, on top of the generated id, a name, a remark of up to 1024 characters, a
 * deletion flag and who created and last updated the row and when. The flag is exposed through the
 * EntityDeletable overrides; the stamps are plain setters with no logic, so they stay null until
 * something fills them.
 */
package cn.bralevia.kernel.support.entities;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Mapped superclass with the name, remark, deleted flag and the creator and updater stamps that
 * OperateEvent.init and OperateEvent.update fill in. Deletion only sets the flag, so searchers add
 * x.deleted=false for every subclass.
 */
@MappedSuperclass
public abstract class BaseEntity extends AbstractPersistable implements EntityDeletable {

	private static final long	serialVersionUID	= 2466392178432514378L;

	@Column(name = "C_NAME")
	private String				name;

	@Column(name = "C_REMARK", length = 1024)
	private String				remark;

	/**
	 * A primitive boolean, so a new entity reads as not deleted.
	 */
	@Column(name = "C_DELETED")
	private boolean				deleted;

	/**
	 * Id and name are stored side by side, so the creator's name can be read from this row alone;
	 * nothing here keeps the two in step.
	 */
	@Column(name = "C_CREATORID")
	private Long				creatorId;

	@Column(name = "C_CREATORNAME")
	private String				creatorName;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, the same as updateAt.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_CREATEAT")
	private Date				createAt;

	/**
	 * Nothing in this class stops the creator fields from being overwritten together with these on
	 * a later update.
	 */
	@Column(name = "C_UPDATERID")
	private Long				updaterId;

	@Column(name = "C_UPDATERNAME")
	private String				updaterName;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_UPDATEAT")
	private Date				updateAt;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Part of the EntityDeletable contract, so code that only knows that interface can test and
	 * set the flag.
	 */
	@Override
	public boolean isDeleted() {
		return deleted;
	}

	@Override
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public Long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(Long creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public Date getCreateAt() {
		return createAt;
	}

	public void setCreateAt(Date createAt) {
		this.createAt = createAt;
	}

	public Long getUpdaterId() {
		return updaterId;
	}

	public void setUpdaterId(Long updaterId) {
		this.updaterId = updaterId;
	}

	public String getUpdaterName() {
		return updaterName;
	}

	public void setUpdaterName(String updaterName) {
		this.updaterName = updaterName;
	}

	public Date getUpdateAt() {
		return updateAt;
	}

	public void setUpdateAt(Date updateAt) {
		this.updateAt = updateAt;
	}

}
