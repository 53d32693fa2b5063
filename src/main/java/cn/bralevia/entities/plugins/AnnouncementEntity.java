package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * An announcement of a subsystem.
 */
@Entity
@Table(name = "T_ANNOUNCEMENT")
public class AnnouncementEntity extends AbstractEntity {

	private static final long serialVersionUID = 2897019354774810385L;

	/**
	 * Key of the subsystem (module) the announcement belongs to.
	 */
	@Column(name = "C_KEY")
	private String key;

	/**
	 * Index into the AnnouncementDefine type options, 0 being a public announcement.
	 */
	@Column(name = "C_TYPE")
	private int type;

	@Lob
	@Column(name = "C_CONTENT")
	private String content;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public AnnouncementEntity() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
