/*
 * Holds the form for composing a message: a title, a set of recipient ids and the message body,
 * all marked required. It meets IMessageEditor through getAcceptsid and shares MessageDefine's
 * labels. The Transform annotation on the class goes with the TransformField marker on the
 * recipients.
 */
package cn.bralevia.controllers.ms;

import cn.bralevia.core.IMessageEditor;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.components.AsComboBox;
import cn.bralevia.kernel.web.annotations.components.AsTextArea;
import cn.bralevia.kernel.web.annotations.components.ComboMultipleChecker;
import cn.bralevia.kernel.web.annotations.form.FormEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;

@Transform
@FormEditor(2)
public class MessageEditor extends ObjectEditor implements MessageDefine, IMessageEditor {
	private static final long serialVersionUID = 7488609459960478112L;

	@PropertyEditor(value=0, required=true)
	private String title;

	/**
	 * Recipients get their own label, the same one MessageDefine gives to names. The field is a
	 * Long array, choices are loaded from AccountEntity, and the combo box has a multiple checker,
	 * so several ids can be held at once.
	 */
	@PropertyEditor(value=1, required=true, name="接收人")
	@AsComboBox
	@TransformField
	@AutoDataLoader(AccountEntity.class)
	@ComboMultipleChecker
	private Long[] acceptsid;
	
	@PropertyEditor(value=2, required=true, colspan=1)
	@AsTextArea
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Overrides the IMessageEditor accessor, so callers that go through that interface read the
	 * ids from this array. It returns null if nothing was ever set.
	 */
	@Override
	public Long[] getAcceptsid() {
		return acceptsid;
	}

	public void setAcceptsid(Long[] acceptsid) {
		this.acceptsid = acceptsid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
