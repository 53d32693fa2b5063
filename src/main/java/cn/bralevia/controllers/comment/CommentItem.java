/*
 * Describes one comment row: creator, status, score, creation time and the content cut off after
 * 60. Operation is off, so rows have no button column, and CommentCondition supplies the search
 * fields.
 */
package cn.bralevia.controllers.comment;

import cn.bralevia.kernel.annotations.Cutoff;
import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

/**
 * Comment rows of the comment dialog grid, newest first. Labels and the status options come from
 * CommentDefine.
 */
@AsDataGrid(condition = CommentCondition.class, value = @GridOptions(operation = false, sortName = "createAt", sortOrder = "desc"))
public class CommentItem extends AbstractItem implements CommentDefine {
	private static final long serialVersionUID = -1072907651125556243L;

	@AsColumn(width = 80, ordinal = 0)
	private String creatorName;

	/**
	 * Status option text from CommentDefine, not a raw code.
	 */
	@AsColumn(width = 50, ordinal = 1)
	private String status;

	/**
	 * Held as text like the other columns rather than as a number.
	 */
	@AsColumn(width = 50, ordinal = 2)
	private String score;

	/**
	 * Must keep the name used as sortName, or the newest-first order no longer applies.
	 */
	@AsColumn(width = 130, ordinal = 3)
	private String createAt;

	/**
	 * The widest column, placed last and cut off after 60 because the full comment is not shown in
	 * the grid.
	 */
	@AsColumn(width = 300, ordinal = 4)
	@Cutoff(60)
	private String content;

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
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
