/*
 * Holds one sent message for the read-only detail form: the title, sender, creation time and
 * total, then the content. Each field is placed by its PropertyDetail value, and both title and
 * content carry a colspan.
 */
package cn.bralevia.controllers.ms;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.form.FormDetail;
import cn.bralevia.kernel.web.annotations.form.PropertyDetail;

/**
 * Read-only view of a sent message.
 */
@Transform
@FormDetail(2)
public class MessageDetail extends ObjectEditor implements MessageDefine {
	private static final long serialVersionUID = -8388292245661262669L;

	/**
	 * Title and content are the only fields with a colspan, since they are the longer texts.
	 */
	@PropertyDetail(value = 0, colspan = 1)
	private String title;

	@PropertyDetail(value = 1)
	private String senderName;

	@PropertyDetail(value = 2)
	private String createAt;

	/**
	 * An int, so the form always shows a number, and 0 when nothing was copied in.
	 */
	@PropertyDetail(value = 3)
	private int total;

	/**
	 * Placed last as the body of the message.
	 */
	@PropertyDetail(value = 4, colspan = 1)
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
