/*
 * Collects generated page output in four separate buffers: markup, blocks, script and includes.
 * The unnamed append overloads and isEmpty act on the markup buffer only, while block, script and
 * includes each append to their own buffer. The getters return the live StringBuilders, so writing
 * through them changes this object's output. path resolves a URL against the servlet context path.
 */
package cn.bralevia.kernel.web.html;

import cn.bralevia.kernel.util.StringHelper;

import javax.servlet.ServletContext;

public class InternalHtmlInfo{
	private final ServletContext servletContext;
	private final StringBuilder html = new StringBuilder();
	private final StringBuilder block = new StringBuilder();
	private final StringBuilder script = new StringBuilder();
	private final StringBuilder includes = new StringBuilder();
	
	public InternalHtmlInfo(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public String path(String url) {
		return StringHelper.path(this.servletContext.getContextPath(), url);
	}

	public StringBuilder append(String str) {
		return this.html.append(str);
	}

	public StringBuilder append(char c) {
		return this.html.append(c);
	}

	public StringBuilder append(int i) {
		return this.html.append(i);
	}

	public StringBuilder append(StringBuilder sb) {
		return this.html.append(sb);
	}

	/**
	 * Returns true while the markup is empty, even if the other buffers already hold text.
	 */
	public boolean isEmpty(){
		return this.html.length() == 0;
	}

	public StringBuilder getHtml() {
		return html;
	}

	public StringBuilder getBlock() {
		return block;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	public StringBuilder getScript() {
		return script;
	}
	
	public StringBuilder getIncludes() {
		return includes;
	}

	public StringBuilder block(String block) {
		return this.block.append(block);
	}

	public StringBuilder script(String script) {
		return this.script.append(script);
	}

	public StringBuilder includes(String includes) {
		return this.includes.append(includes);
	}
}
