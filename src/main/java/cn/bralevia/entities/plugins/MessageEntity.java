package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A message and its recipients, one MessageAcceptEntity row per recipient.
 */
@Entity
@Table(name = "T_MESSAGE")
public class MessageEntity extends AbstractEntity {

	private static final long serialVersionUID = -867520687136257068L;

	@Column(name = "C_TITLE")
	private String title;

	@Lob
	@Column(name = "C_CONTENT")
	private String content;

	/**
	 * 0 is a system message, 1 a personal one.
	 */
	@Column(name = "C_STATUS")
	private int status;

	@Column(name = "C_SENDERID")
	private Long senderId;

	@Column(name = "C_SENDERNAME")
	private String senderName;

	/**
	 * Number of recipients.
	 */
	@Column(name = "C_TOTAL")
	private int total;

	/**
	 * The inverse side of MessageAcceptEntity.message; the rows are persisted one by one. Loaded
	 * eagerly, because the sent-message page reads the recipients after the service returns.
	 */
	@OneToMany(mappedBy = "message", fetch = FetchType.EAGER)
	private List<MessageAcceptEntity> accepts;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public MessageEntity() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Long getSenderId() {
		return senderId;
	}

	public void setSenderId(Long senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<MessageAcceptEntity> getAccepts() {
		return accepts;
	}

	public void setAccepts(List<MessageAcceptEntity> accepts) {
		this.accepts = accepts;
	}

}
