/*
 * Read-only detail form of a question, filled by @Transform, with @FormDetail setting a width of
 * 250. The fields run from the asker's side (name, time, phone, email, question) to the answer's
 * side (answered flag, answerer, time, answer). Each field is held as display text.
 */
package cn.bralevia.controllers.question;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.form.FormDetail;
import cn.bralevia.kernel.web.annotations.form.PropertyDetail;

/**
 * Read-only view of a question, who asked it and its answer. answered is read as its option text.
 */
@Transform
@FormDetail(value=2, width=250)
public class AskDetail extends ObjectEditor implements AsknDefine {
	private static final long serialVersionUID = -814925581982268748L;

	/**
	 * Ordinals 0 to 8 follow declaration order, so the fields appear in the order they are written
	 * here.
	 */
	@PropertyDetail(value=0)
	private String contactName;
	@PropertyDetail(value=1)
	private String createAt;
	@PropertyDetail(value=2)
	private String contactPhone;
	@PropertyDetail(value=3)
	private String contactEmail;
	/**
	 * The question and the answer are the only fields here with colspan set.
	 */
	@PropertyDetail(value=4, colspan=1)
	private String question;
	@PropertyDetail(value=5)
	private String answered;
	@PropertyDetail(value=6)
	private String answerName;
	@PropertyDetail(value=7)
	private String answerAt;
	/**
	 * The answer comes last at ordinal 8, after who gave it and when.
	 */
	@PropertyDetail(value=8, colspan=1)
	private String answer;

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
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

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswered() {
		return answered;
	}

	public void setAnswered(String answered) {
		this.answered = answered;
	}

	public String getAnswerName() {
		return answerName;
	}

	public void setAnswerName(String answerName) {
		this.answerName = answerName;
	}

	public String getAnswerAt() {
		return answerAt;
	}

	public void setAnswerAt(String answerAt) {
		this.answerAt = answerAt;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
