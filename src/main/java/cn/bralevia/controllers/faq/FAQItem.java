/*
 * Defines one FAQ row: the start of the question, the subsystem key, the level text, the creator
 * and the creation time, in ordinal order. Unlike the announcement and message grids, GridOptions
 * names no sort field here, so no default order is set by this class.
 */
package cn.bralevia.controllers.faq;

import cn.bralevia.kernel.annotations.Cutoff;
import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

/**
 * FAQ grid. Filters come from FaqCondition and labels and level options from FaqDefine.
 */
@AsDataGrid(condition = FaqCondition.class, value = @GridOptions(operationWith = 120))
public class FAQItem extends AbstractItem implements FaqDefine {
	private static final long serialVersionUID = 5794163922943716810L;

	/**
	 * Cut off after 50 so that a long question fits its 250-wide column.
	 */
	@AsColumn(width = 250, ordinal = 0)
	@Cutoff(50)
	private String question;

	@AsColumn(width = 80, ordinal = 1)
	private String key;

	/**
	 * Level option text from FaqDefine, not the Integer code.
	 */
	@AsColumn(width = 60, ordinal = 2)
	private String level;

	@AsColumn(width = 80, ordinal = 3)
	private String creatorName;

	/**
	 * Not used as a sort field, so rows do not come newest first by default.
	 */
	@AsColumn(width = 150, ordinal = 4)
	private String createAt;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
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
}
