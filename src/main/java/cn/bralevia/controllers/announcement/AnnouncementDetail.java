/*
 * Holds one announcement for the read-only detail form. It shows the type, subsystem key and
 * content beside the creator and creation time, all as text. Each field is placed by its
 * PropertyDetail value, from 0 to 4.
 */
package cn.bralevia.controllers.announcement;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.form.FormDetail;
import cn.bralevia.kernel.web.annotations.form.PropertyDetail;

/**
 * Read-only view of an announcement; the type is read as its option text.
 */
@Transform
@FormDetail(2)
public class AnnouncementDetail extends ObjectEditor implements AnnouncementDefine {
	private static final long serialVersionUID = -5114828339825605552L;

	/**
	 * A string here, while AnnouncementEditor holds the type as an Integer code.
	 */
	@PropertyDetail(value = 0)
	private String type;

	@PropertyDetail(value = 1)
	private String key;

	@PropertyDetail(value = 2)
	private String creatorName;

	/**
	 * Creation time as text, displayed without parsing.
	 */
	@PropertyDetail(value = 3)
	private String createAt;

	/**
	 * Content comes last and is the only field given a colspan, as it holds the long HTML body.
	 */
	@PropertyDetail(value = 4, colspan = 1)
	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
