/*
 * Converts filter values for long fields and forms one link of a type-matching chain: findQuery
 * accepts long or Long and passes every other type on to DoubleQuery.
 */
package cn.bralevia.kernel.web.handlers.loader;

class LongQuery extends SimpleQuery{

	static SimpleQuery findQuery(Class<?> type, String source, String name, String opt) {
		if(type == long.class || type == Long.class){
			return new LongQuery(source, name, opt);
		}
		return DoubleQuery.findQuery(type, source, name, opt);
	}

	LongQuery(String source, String name, String opt) {
		super(source, name, opt);
	}

	@Override
	Object to(String value) {
		return Long.valueOf(value);
	}

}
