/*
 * String filter that wraps the raw value in prefix and suffix text; with prefix % and an empty
 * suffix, ab becomes %ab.
 */
package cn.bralevia.kernel.web.handlers.loader;

class StringQuery extends SimpleQuery {
	private final String s, e;
	StringQuery(String source, String name, String opt, String s, String e) {
		super(source, name, opt);
		this.s = s;
		this.e = e;
	}

	@Override
	Object to(String value) {
		return this.s + value + this.e;
	}

}
