/*
 * Wraps the parent form's markup in a post form tag whose id is fixed when the builder is created.
 * init lets a FormEditor annotation override the column count, head width, property width and
 * style class, but only with positive or non-empty values. It switches the form to a multipart
 * encoding when the class carries HasFile or when hasFile() is called.
 */
package cn.bralevia.kernel.web.html.form;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.descriptors.UIClassDescriptor;
import cn.bralevia.kernel.web.annotations.form.FormEditor;
import cn.bralevia.kernel.web.annotations.form.HasFile;

public abstract class AbstractEditableBuilder extends AbstractFormBuilder implements EditableParser{
	
	private boolean hasFile;
	private final String formId;
	protected AbstractEditableBuilder(UIClassDescriptor objectDescriptor, StandardAutoManager manager) {
		super(objectDescriptor, manager);
		this.formId = IdGenerator.fixed();
	}

	@Override
	protected void init() {
		super.init();
		FormEditor fd = uiDescriptor.getAnnotation(FormEditor.class);
		if (null != fd) {
			if (fd.value() > 0) {
				column = fd.value();
			}
			if (fd.headWidth() > 0) {
				headWidth = fd.headWidth();
			}
			if (fd.width() > 0) {
				propertyWidth = fd.width();
			}
			if (!fd.formStyleClass().isEmpty()) {
				tableClass = fd.formStyleClass();
			}
		}
		// init sets hasFile again from the annotation, so a hasFile() call made before init is
		// lost.
		hasFile = uiDescriptor.getAnnotation(HasFile.class) != null;
	}
	
	@Override
	public void hasFile(){
		hasFile = true;
	}
	
	@Override
	protected void __parseForm(StringBuilder sb){
		sb.append("<form method='post' id='").append(formId);
		// Each appended piece starts with the quote that closes the previous attribute.
		if(hasFile) sb.append("' enctype='multipart/form-data");
		sb.append("' style='padding:0;margin:0;'>");
		super.__parseForm(sb);
		sb.append("</form>");
	}

	public String getFormId() {
		return formId;
	}
	
}
