/*
 * Exposes separate buffers for a property's initial markup, block and submit code.
 */
package cn.bralevia.kernel.web.html;

public interface InitPropertyBuilder {
	StringBuilder getInitHtml();
	StringBuilder getInitBlock();
	StringBuilder getInitSubmit();
}
