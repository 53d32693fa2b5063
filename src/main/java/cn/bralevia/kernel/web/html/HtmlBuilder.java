/*
 * Contract for an HTML builder: its id, its name, its output buffers and the parse step that fills
 * them.
 */
package cn.bralevia.kernel.web.html;

public interface HtmlBuilder {
	String getId();
	StringBuilder getHtml();
	StringBuilder getBlock();
	StringBuilder getScript();
	StringBuilder getIncludes();
	String getName();
	boolean parse()throws Exception;
}
