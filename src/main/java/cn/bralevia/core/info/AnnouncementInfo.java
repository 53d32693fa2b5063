package cn.bralevia.core.info;

import java.util.Date;

/**
 * Read-model of an announcement: when it was made and its content. Built by the JPQL constructor
 * expression in AnnouncementServiceImpl.
 */
public class AnnouncementInfo {

	private final Date createAt;
	private final String content;

	public AnnouncementInfo(Date createAt, String content) {
		this.createAt = createAt;
		this.content = content;
	}

	public Date getCreateAt() {
		return createAt;
	}

	public String getContent() {
		return content;
	}
}
