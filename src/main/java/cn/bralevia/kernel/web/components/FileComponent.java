/*
 * Renders a file upload field for a property. When the property already holds a path, it also
 * renders a delete checkbox, an optional download link and a hidden input carrying the existing
 * path. Names for the upload and delete inputs come from a TransformFile annotation when one is
 * present, and otherwise from fixed suffixes. A script strikes the download link through while the
 * delete box is checked.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.annotations.TransformFile;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.annotations.components.AsFile;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

public class FileComponent extends AbstractComponent {

	private final AsFile com;
	private final TransformFile transformFile;

	public FileComponent(ComponentPropertyParser property, UIPropertyAccessor accessor, AsFile asFile) {
		super(property, accessor);
		this.com = asFile;
		this.transformFile = accessor.getAnnotation(TransformFile.class);
		componentParser.hasFile();
	}

	@Override
	protected void parser(UIPropertyBuilder builder) {
		StringBuilder html = builder.getInitHtml();
		// Width left for the file input after reserving 40 + 40 pixels, plus 30 more when a
		// download link is shown. For example, a 300px component gives 220, or 190 with download.
		int editorWidth = componentWidth() - 40 - 40;
		if(com.download()){
			editorWidth -= 30;
		}
		String pathPropertyName = builder.getBindedName() + '.' + componentName;
		String fname;
		String dname;
		String titlePropertyName = null;
		if(null != transformFile){
			titlePropertyName = transformFile.propertyOriginalName();
			// An empty propertyOriginalName leaves the title unset, so the title falls back to the
			// path property below.
			if(!titlePropertyName.isEmpty()){
				titlePropertyName = builder.getBindedName() + '.' + titlePropertyName;
			}
			fname = componentName + transformFile.suffixComponent();
			dname = componentName + transformFile.suffixDeletable();
		}else{
			fname = componentName + "-file";
			dname = componentName + "-deleted";
		}
		if(StringHelper.isEmpty(titlePropertyName)){
			titlePropertyName = pathPropertyName;
		}
		html.append("<input type='file' name='").append(fname).append("' style='width:");
		// The Velocity #if skips the extra controls when the bound path is null or empty, so a
		// record without a file shows only the file input.
		html.append(editorWidth).append("px;' />#if($").append(pathPropertyName).append(" && !$");
		html.append(pathPropertyName).append(".empty)");

		String deleteId = IdGenerator.fixed();
		if(com.download()){
			String downloadId = IdGenerator.fixed();
			html.append("<a target='_blank' href='#springUrl($").append(pathPropertyName);
			html.append(")' id='").append(downloadId).append("' title='$!{");
			html.append(titlePropertyName).append("}'>文件</a> | ");

			StringBuilder js = builder.getInitBlock();
			js.append("jQuery('#").append(deleteId).append("').click(function(){jQuery('#");
			js.append(downloadId).append("').css('text-decoration', this.checked ? 'line-through' : 'none');");
			js.append("});");
		}
		
		html.append("<input style='vertical-align:middle' id='").append(deleteId).append("' type='checkbox' name='").append(dname);
		html.append("' value='true'/><label for='").append(deleteId).append("' title='删除文件：$!{").append(titlePropertyName).append("}'>删除</label>");
		html.append("<input");
		__component(html);
		html.append("value='${").append(pathPropertyName).append("}' type='hidden'/>#end ");
	}
}
