/*
 * Defines the answer form for a single question. Contact details, creation time and question text
 * are shown but locked, and only the answer is entered. Transform ties the fields to the question
 * data, and PropertyEditor values 0 to 5 set their order in the form.
 */
package cn.bralevia.controllers.question;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.annotations.WriteModel;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.components.AsEditor;
import cn.bralevia.kernel.web.annotations.form.FormEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;

@Transform
@FormEditor(value=2, width=250)
public class AskEditor extends ObjectEditor implements AsknDefine {
	private static final long serialVersionUID = -9036888687702439257L;
	
	/**
	 * Each locked field carries both readonly and WriteModel.NONE, so it is neither editable on
	 * screen nor marked writable when the form is transformed back; changing only one of the two
	 * would leave display and write rules out of step.
	 */
	@PropertyEditor(value=0, readonly=true)
	@TransformField(writable=WriteModel.NONE)
	private String contactName;
	@PropertyEditor(value=1, readonly=true)
	@TransformField(writable=WriteModel.NONE)
	private String createAt;
	@PropertyEditor(value=2, readonly=true)
	@TransformField(writable=WriteModel.NONE)
	private String contactPhone;
	@PropertyEditor(value=3, readonly=true)
	@TransformField(writable=WriteModel.NONE)
	private String contactEmail;
	@PropertyEditor(value=4, readonly=true, colspan=1)
	@TransformField(writable=WriteModel.NONE)
	private String question;
	/**
	 * answer is the only field without either lock, and AsEditor gives it an editor input.
	 */
	@PropertyEditor(value=5, colspan=1)
	@AsEditor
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

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
