/*
 * Maps one row of T_TAG through JPA: a tag name, a counter and two timestamps, with the generated
 * Long id inherited from AbstractPersistable; the class only holds these values and changes none
 * of them itself.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractPersistable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A tag and how often it is quoted, counted by TagGenerator.
 */
@Entity
@Table(name = "T_TAG")
public class TagEntity extends AbstractPersistable {

	private static final long serialVersionUID = -397166456149109409L;

	@Column(name = "C_TAGNAME")
	private String tagName;

	/**
	 * A primitive int, so a tag that was never counted reads 0 rather than null.
	 */
	@Column(name = "C_COUNT")
	private int count;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_CREATEAT")
	private Date createAt;

	/**
	 * Stored with the time of day, like createAt; nothing in this class keeps it at or after
	 * createAt.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_LASTQUOTEAT")
	private Date lastQuoteAt;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public TagEntity() {
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Date getCreateAt() {
		return createAt;
	}

	public void setCreateAt(Date createAt) {
		this.createAt = createAt;
	}

	public Date getLastQuoteAt() {
		return lastQuoteAt;
	}

	public void setLastQuoteAt(Date lastQuoteAt) {
		this.lastQuoteAt = lastQuoteAt;
	}

}
