/*
 * Wraps a builder's id and fragments for a dialog without registering its markup as a template,
 * and carries an onload script that stays null until it is set.
 */
package cn.bralevia.kernel.web.resources;

import cn.bralevia.kernel.web.html.HtmlBuilder;

public class DialogResourceRepository extends AbstractResourceRepository {

	private StringBuilder onLoadEvent;

	public DialogResourceRepository(String name, HtmlBuilder form) {
		super(name, form.getId(), form.getIncludes(), form.getScript(), form.getBlock());
	}

	public StringBuilder getOnLoadEvent() {
		return onLoadEvent;
	}

	public void setOnLoadEvent(StringBuilder onLoadEvent) {
		this.onLoadEvent = onLoadEvent;
	}

}
