package cn.bralevia.controllers.announcement;

import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.web.annotations.components.AsComboBox;
import cn.bralevia.kernel.web.annotations.components.AsEditor;
import cn.bralevia.kernel.web.annotations.components.AsSelector;
import cn.bralevia.kernel.web.annotations.form.FormEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;

/**
 * Insert and update form of an announcement. The content is shown as HTML on the host page, so it
 * is written with the rich-text editor.
 */
@Transform
@FormEditor(2)
public class AnnouncementEditor extends ObjectEditor implements AnnouncementDefine {
	private static final long serialVersionUID = -3233852751390574682L;

	@PropertyEditor(value = 0, required = true, missingMessage = "请选择公告类型")
	@AsSelector
	private Integer type;

	/**
	 * The subsystem the announcement belongs to, picked from the modules the user may reach.
	 */
	@PropertyEditor(value = 1, required = true, missingMessage = "请选择子系统")
	@AsComboBox("/s/common/modules/items.do")
	private String key;

	@PropertyEditor(value = 2, required = true, colspan = 1, missingMessage = "请输入公告内容")
	@AsEditor
	private String content;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
