/*
 * Defines one sent-message row: the title, the start of the content, sender, status text, total
 * and creation time, laid out by column ordinals 0 to 5. The grid sorts on createAt descending,
 * takes its filters from MessageCondition and has an 80-wide operation column.
 */
package cn.bralevia.controllers.ms;

import cn.bralevia.kernel.annotations.Cutoff;
import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

/**
 * Sent messages, newest first. Filters come from MessageCondition and labels and the status
 * options from MessageDefine.
 */
@AsDataGrid(condition = MessageCondition.class, value = @GridOptions(operationWith = 80, sortName = "createAt", sortOrder = "desc"))
public class MessageItem extends AbstractItem implements MessageDefine {
	private static final long serialVersionUID = 306802425510112114L;

	@AsColumn(width = 150, ordinal = 0)
	private String title;

	/**
	 * Cut off after 40 so that a long body stays within its 250-wide column.
	 */
	@AsColumn(width = 250, ordinal = 1)
	@Cutoff(40)
	private String content;

	@AsColumn(width = 80, ordinal = 2)
	private String senderName;

	/**
	 * Status option text from MessageDefine, not the raw code.
	 */
	@AsColumn(width = 70, ordinal = 3)
	private String status;

	/**
	 * An int, so an unset total shows as 0 rather than empty.
	 */
	@AsColumn(width = 70, ordinal = 4)
	private int total;

	/**
	 * Must keep the name used as sortName, or the newest-first order stops applying.
	 */
	@AsColumn(width = 150, ordinal = 5)
	private String createAt;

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

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
}
