/*
 * Maps one log row of T_LOG: the message text in a LOB column, so it has no length cap here, and
 * the name of the user who acted.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * One operation log line.
 */
@Entity
@Table(name = "T_LOG")
public class LogEntity extends AbstractEntity {

	private static final long serialVersionUID = -4550336923211468106L;

	@Lob
	@Column(name = "C_CONTENT")
	private String content;

	/**
	 * A plain name string, not a relation, so it holds no link to any account row.
	 */
	@Column(name = "C_USERNAME")
	private String userName;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public LogEntity() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
