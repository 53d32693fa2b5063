/*
 * Converts filter values for short fields; findQuery accepts short or Short and hands every other
 * type on to ByteQuery.
 */
package cn.bralevia.kernel.web.handlers.loader;

class ShortQuery extends SimpleQuery{

	static SimpleQuery findQuery(Class<?> type, String source,String name, String opt) {
		if(type == short.class || type == Short.class){
			return new ShortQuery(source, name, opt);
		}
		return ByteQuery.findQuery(type, source, name, opt);
	}

	ShortQuery(String source, String name, String opt) {
		super(source, name, opt);
	}

	@Override
	Object to(String value) {
		return Short.valueOf(value);
	}

}
