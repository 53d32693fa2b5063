package cn.bralevia.controllers.faq;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.components.AsComboBox;
import cn.bralevia.kernel.web.annotations.components.AsEditor;
import cn.bralevia.kernel.web.annotations.components.AsSelector;
import cn.bralevia.kernel.web.annotations.components.AsTextArea;
import cn.bralevia.kernel.web.annotations.form.FormEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;

/**
 * Insert and update form of a question and its answer. The answer is shown as HTML on the FAQ
 * page, so it is written with the rich-text editor.
 */
@Transform
@FormEditor(2)
public class FAQEditor extends ObjectEditor implements FaqDefine {
	private static final long serialVersionUID = 958337799729639086L;

	/**
	 * The subsystem whose FAQ page lists the question.
	 */
	@PropertyEditor(value = 0, required = true, missingMessage = "请选择子系统")
	@AsComboBox("/s/common/modules/items.do")
	private String key;

	@PropertyEditor(value = 1)
	@AsSelector
	private Integer level;

	@PropertyEditor(value = 2, required = true, colspan = 1, missingMessage = "请输入问题")
	@AsTextArea(rows = 2)
	private String question;

	@PropertyEditor(value = 3, required = true, colspan = 1, missingMessage = "请输入回答内容")
	@AsEditor
	private String answer;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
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
