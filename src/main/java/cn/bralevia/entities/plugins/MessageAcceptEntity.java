/*
 * Maps a per-recipient acceptance record for a message to T_MESSAGEACCEPT. Each row points at one
 * MessageEntity through the R_MESSAGE_ID foreign key. One message can therefore have many such
 * rows, each with its own accepter id and read state.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractPersistable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "T_MESSAGEACCEPT")
public class MessageAcceptEntity extends AbstractPersistable {

	private static final long serialVersionUID = 7856498444564855358L;

	/**
	 * JPA fetches ManyToOne eagerly by default, so loading this entity also loads its message.
	 */
	@ManyToOne
	@JoinColumn(name = "R_MESSAGE_ID")
	private MessageEntity message;

	@Column(name = "C_HASREAD")
	private boolean hasRead;

	@Column(name = "C_ACCEPTERID")
	private Long accepterId;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_READAT")
	private Date readAt;

	public MessageEntity getMessage() {
		return message;
	}

	public void setMessage(MessageEntity message) {
		this.message = message;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	/**
	 * Setting hasRead does not change readAt, so callers must set both to keep them in step.
	 */
	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public Long getAccepterId() {
		return accepterId;
	}

	public void setAccepterId(Long accepterId) {
		this.accepterId = accepterId;
	}

	public Date getReadAt() {
		return readAt;
	}

	public void setReadAt(Date readAt) {
		this.readAt = readAt;
	}

}
