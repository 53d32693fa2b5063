/*
 * Renders a rich-text editor for a property. parser writes a textarea holding the bound value into
 * the builder's HTML, a KindEditor creation call with its toolbar into the init block, and a
 * KindEditor.sync call into the submit block so that the textarea holds the editor's content when
 * the form is submitted. The editor's scripts are registered only when
 * builder.hasSameType(AsEditor.class) is false.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.components.AsEditor;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class EditorComponent extends AbstractComponent{

	/**
	 * The field's AsEditor annotation, which supplies the height, any explicit toolbar items and
	 * the toolbar preset.
	 */
	private final AsEditor com;

	public EditorComponent(ComponentPropertyParser property, UIPropertyAccessor accessor,
			AsEditor com) {
		super(property, accessor);
		this.com = com;
	}

	@Override
	protected void parser(UIPropertyBuilder builder) {
		componentParser.hasFile();
		
		StringBuilder html = builder.getInitHtml();
		int width = componentWidth();
		
		html.append("<textarea");
		__component(html);
		html.append("style='width:").append(width).append("px;");
		html.append("height:").append(com.height()).append("px;");
		html.append("float:left;'");
		// $!{...} is Velocity's quiet reference, so a null property renders as empty text instead
		// of the literal reference.
		html.append(">$!{");
		html.append(builder.getBindedName()).append('.').append(componentName);
		html.append("}</textarea>");
		
		builder.getInitBlock().append("KindEditor.create('#").append(componentId);
		builder.getInitBlock().append("',{basePath:'").append(builder.path("/res/editor/"));
		builder.getInitBlock().append("',uploadJson : '").append(builder.path("/upload_json.jsp"));
		builder.getInitBlock().append("',fileManagerJson : '").append(builder.path("/file_manager_json.jsp"));
		builder.getInitBlock().append("',allowFileManager:true,minWidth:600,minHeight:50,items:[");
		String[] items = com.value();
		// Explicit items take precedence over the preset. For example, value {"bold","italic"}
		// produces items:['bold','italic'], and only an empty array falls back to the toolbar
		// preset.
		if(items.length > 0){
			for(int i = 0; i < items.length; i++){
				String item = items[i];
				if(i > 0) builder.getInitBlock().append(',');
				builder.getInitBlock().append('\'').append(item).append('\'');
			}
		}else{
			String ss;
			if(com.toolbar() == AsEditor.EditorToolbar.STANDARD){
				ss = "'source','|','undo','redo','|','preview','print','cut','copy','paste','plainpaste', '|', 'justifyleft', 'justifycenter', 'justifyright', 'justifyfull', 'indent', 'outdent', 'clearhtml', 'quickformat','selectall', '|', '/','formatblock','fontname', 'fontsize', '|', 'forecolor','hilitecolor', 'bold','italic', 'underline','strikethrough','lineheight', 'removeformat'";
			}else if(com.toolbar() == AsEditor.EditorToolbar.SIMPLE){
				ss = "'undo','redo','|','copy','paste','clearhtml', '|', 'formatblock','fontname', 'fontsize', '|', 'forecolor','hilitecolor', 'bold','italic', 'underline','strikethrough','lineheight'";
			}else{
				// Any toolbar other than STANDARD and SIMPLE gets the longest list, which adds
				// templates, ordered and unordered lists, subscript, superscript and image.
				ss = "'source','|','undo','redo','|','preview','print','template','cut','copy','paste','plainpaste', 'wordpaste', '|', 'justifyleft', 'justifycenter', 'justifyright', 'justifyfull', 'insertorderedlist','insertunorderedlist', 'indent', 'outdent','subscript','superscript', 'clearhtml', 'quickformat','selectall', '|', '/','formatblock','fontname', 'fontsize', '|', 'forecolor','hilitecolor', 'bold','italic', 'underline','strikethrough','lineheight', 'removeformat','image'";
			}
			builder.getInitBlock().append(ss);
		}
		builder.getInitBlock().append("]});");
		builder.getInitSubmit().append("KindEditor.sync('#").append(componentId).append("');");
		
		if(!builder.hasSameType(AsEditor.class)){
			builder.js("/res/editor/kindeditor-min.js");
			builder.js("/res/editor/lang/zh_CN.js");
		}
	}
}
