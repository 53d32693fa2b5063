/*
 * Models a UI editor as a type name plus an options map, and picks an editor for an attribute type
 * index; optionNames and editors share the same index order.
 */
package cn.bralevia.kernel.support.models;

import cn.bralevia.kernel.util.StringHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyEditor implements Serializable{

	private static final long serialVersionUID = 7822426231521816225L;

	public static final String[] optionNames = new String[]{"文本", "数值", "日期", "布尔值", "选择项", "大文本"};

	private static final Object[] editors;

	static {
		// This one checkbox instance is returned for every index 3 call, so all callers share its
		// options map.
		PropertyEditor checkbox = new PropertyEditor("checkbox");
		checkbox.options.put("on", true);
		checkbox.options.put("off", false);
		editors = new Object[]{
								"text",
								"numberbox",
								"datebox",
								checkbox,
								"combobox",
								"textarea"};
	}

	/**
	 * Index 4 builds a new combobox from value on each call, while other indexes return stored
	 * entries; indexes outside 0 to 5 throw ArrayIndexOutOfBoundsException.
	 */
	public static final Object editor(int index, String value){
		if(index == 4){
			//editor,选择项，从值中解析值列表
			List<StringHelper.DataItem> items = StringHelper.toData(value);
			PropertyEditor combobox = new PropertyEditor("combobox");
			combobox.options.put("data", items);
			return combobox;
		}
		return editors[index];
	}

	private final String type;
	private final Map<String, Object> options;

	public PropertyEditor(String type) {
		this.type = type;
		options = new HashMap<String, Object>();
	}

	public String getType() {
		return type;
	}

	public Object getOptions() {
		return options;
	}	
}
