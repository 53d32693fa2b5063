/*
 * A ModelAndView for the "simple-content" view using the empty layout. Its "content" model entry
 * is a StringBuilder that is filled by a Parser, a subclass or the caller.
 */
package cn.bralevia.kernel.web.views;

import org.springframework.web.servlet.ModelAndView;

public class SimpleContent extends ModelAndView {

	protected final StringBuilder html;
	protected SimpleContent() {
		super("simple-content");
		addObject("layout", "layout-empty.vm");
				
		html = new StringBuilder();
		addObject("content", html);
	}
	public SimpleContent(Parser parser){
		super("simple-content");
		addObject("layout", "layout-empty.vm");
		
		html = new StringBuilder();
		addObject("content", html);
		// The builder is already in the model, so whatever the parser appends shows up as content.
		// The parser's return value is ignored.
		parser.parse(html);
	}
	/**
	 * Uses the caller's builder itself as content, so text the caller appends later is still
	 * rendered.
	 */
	public SimpleContent(StringBuilder html) {
		super("simple-content", "content", html);
		addObject("layout", "layout-empty.vm");
		this.html = html;
	}

	public static interface Parser{
		StringBuilder parse(StringBuilder builder);	
	}
}
