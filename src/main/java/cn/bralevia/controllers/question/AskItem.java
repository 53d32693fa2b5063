/*
 * Describes one row of the question grid, whose search panel comes from AskCondition. AsColumn
 * ordinals 0 to 6 fix column order. The widths total 720 (200 + 50 + four columns of 80 + 150),
 * with fitColumns set and operationWith at 120.
 */
package cn.bralevia.controllers.question;

import cn.bralevia.kernel.annotations.Cutoff;
import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

@AsDataGrid(condition = AskCondition.class, value = @GridOptions(operationWith=120, fitColumns=true))
public class AskItem extends AbstractItem implements AsknDefine {
	private static final long serialVersionUID = -2711443143997101176L;

	/**
	 * Cutoff(50) is applied only to question, which is also the widest column at 200.
	 */
	@AsColumn(width=200, ordinal=0)
	@Cutoff(50)
	private String question;
	/**
	 * answered is held as a String, and AsknDefine gives it a two-entry option list for display.
	 */
	@AsColumn(width=50, ordinal=1)
	private String answered;
	@AsColumn(width=80, ordinal=2)
	private String contactName;
	@AsColumn(width=80, ordinal=3)
	private String contactPhone;
	@AsColumn(width=80, ordinal=4)
	private String contactEmail;
	/**
	 * creatorName is a grid column here but has no matching field in AskEditor.
	 */
	@AsColumn(width=80, ordinal=5)
	private String creatorName;
	@AsColumn(width=150, ordinal=6)
	private String createAt;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getAnswered() {
		return answered;
	}

	public void setAnswered(String answered) {
		this.answered = answered;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

}
