package cn.bralevia.kernel.support.models;

/**
 * Row of an easyui propertygrid: name, value, group and editor, plus the id of the edited item.
 */
public class PropertyItem{

	private String editorid;
	private String group;
	private String name;
	private Object editor;
	private String value;

	public String getEditorid() {
		return editorid;
	}

	public void setEditorid(String editorid) {
		this.editorid = editorid;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getEditor() {
		return editor;
	}

	public void setEditor(Object editor) {
		this.editor = editor;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
