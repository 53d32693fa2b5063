/*
 * Registers a builder's markup as a string template when constructed. When rendering, it pushes
 * the builder's fragments into a model and returns the template name.
 */
package cn.bralevia.kernel.web.resources;

import cn.bralevia.kernel.web.html.AbstractHtmlBuilder;
import cn.bralevia.kernel.web.models.StandardModel;

public class StandardResourceRepository extends AbstractResourceRepository {

	public StandardResourceRepository(String name, AbstractHtmlBuilder form) {
		super(name, form.getId(), form.getIncludes(), form.getScript(), form.getBlock());
		putStringResource(form.getHtml());
	}

	/**
	 * The id parameter is the model key under which this repository's id is stored. The return
	 * value is name, which is the path without the .vm extension.
	 */
	public String render(StandardModel model, String id){
		model.addObject(id, this.id);
		model.addBlock(block);
		model.addIncludes(includes);
		model.addScript(script);
		return name;
	}
}
