/*
 * Base for HTML builders: each instance gets a generated id and forwards its html, block, script
 * and include buffers and path resolution to one InternalHtmlInfo, so builders sharing that object
 * write into the same output. Subclasses produce their content in parse.
 */
package cn.bralevia.kernel.web.html;

import cn.bralevia.kernel.IdGenerator;

public abstract class AbstractHtmlBuilder {
	protected final String id = IdGenerator.fixed();
	protected final InternalHtmlInfo html;

	protected AbstractHtmlBuilder(InternalHtmlInfo html) {
		this.html = html;
	}

	public String path(String url) {
		return html.path(url);
	}

	public String getId() {
		return id;
	}

	public StringBuilder getScript() {
		return html.getScript();
	}

	public StringBuilder getIncludes() {
		return html.getIncludes();
	}

	public StringBuilder getHtml() {
		return html.getHtml();
	}

	public StringBuilder getBlock() {
		return html.getBlock();
	}
	
	@Override
	public String toString() {
		return this.html.getHtml().toString();
	}

	public abstract boolean parse()throws Exception;

}
