/*
 * Builds the rows of a property grid for JSON output, wrapping the arguments of each add call in a
 * PropertyItem. The total always equals the number of rows added.
 */
package cn.bralevia.kernel.web.models;

import cn.bralevia.kernel.support.models.PropertyItem;

import java.util.ArrayList;
import java.util.List;

public final class JsonPropertyGrid {
	private final List<PropertyItem> rows = new ArrayList<>();
	
	public void add(String editorid, String groupName, String name, Object editor, String value){
		PropertyItem pi = new PropertyItem();
		pi.setEditorid(editorid);
		pi.setGroup(groupName);
		pi.setName(name);
		pi.setEditor(editor);
		// A null value is stored as an empty string.
		pi.setValue(null == value ? "" : value);
		rows.add(pi);
	}

	public long getTotal() {
		return rows.size();
	}

	public List<PropertyItem> getRows() {
		return rows;
	}
}
