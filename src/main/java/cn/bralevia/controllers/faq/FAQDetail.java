/*
 * Holds one question and its answer for the read-only detail form. The short fields come first:
 * the subsystem key, the level text, the creator and the creation time. Question and answer follow
 * them.
 */
package cn.bralevia.controllers.faq;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.form.FormDetail;
import cn.bralevia.kernel.web.annotations.form.PropertyDetail;

/**
 * Read-only view of a question and its answer; the level is read as its option text.
 */
@Transform
@FormDetail(2)
public class FAQDetail extends ObjectEditor implements FaqDefine {
	private static final long serialVersionUID = -5497549408378868154L;

	@PropertyDetail(value = 0)
	private String key;

	/**
	 * Text here, while FAQEditor holds the level as an Integer code.
	 */
	@PropertyDetail(value = 1)
	private String level;

	@PropertyDetail(value = 2)
	private String creatorName;

	@PropertyDetail(value = 3)
	private String createAt;

	/**
	 * Question and answer are the only fields given a colspan, since they hold the long texts.
	 */
	@PropertyDetail(value = 4, colspan = 1)
	private String question;

	/**
	 * The answer is written with the rich-text editor, so this string can hold HTML markup.
	 */
	@PropertyDetail(value = 5, colspan = 1)
	private String answer;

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

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
