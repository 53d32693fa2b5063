/*
 * Registers a form builder's markup the same way the standard repository does. It then appends the
 * form's init block to the shared block, and keeps the form id and submit hook so they can go into
 * the model when rendering.
 */
package cn.bralevia.kernel.web.resources;

import cn.bralevia.kernel.web.html.form.AbstractEditableBuilder;
import cn.bralevia.kernel.web.models.StandardModel;

public class FormResourceRepository extends StandardResourceRepository {

	private StringBuilder beforeSubmit;

	private String formId;

	public FormResourceRepository(String name, AbstractEditableBuilder form) {
		super(name, form);
		// The superclass constructor has already stored the template, so this append changes only
		// the block fragment and not the registered markup.
		this.block.append(form.getInitBlock());
		this.beforeSubmit = form.getInitSubmit();
		this.formId = form.getFormId();
	}

	/**
	 * Adds formId and beforeSubmit to the model, then adds the standard fragments and returns the
	 * same view name.
	 */
	@Override
	public String render(StandardModel model, String id) {
		model.addObject("formId", formId);
		model.addObject("beforeSubmit", beforeSubmit);
		return super.render(model, id);
	}

	public StringBuilder getBeforeSubmit() {
		return beforeSubmit;
	}

	public void setBeforeSubmit(StringBuilder beforeSubmit) {
		this.beforeSubmit = beforeSubmit;
	}

}
