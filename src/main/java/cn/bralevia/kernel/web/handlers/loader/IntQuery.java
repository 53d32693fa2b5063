/*
 * Matches int and Integer and otherwise defers to DateQuery's lookup.
 */
package cn.bralevia.kernel.web.handlers.loader;

class IntQuery extends SimpleQuery{
	static SimpleQuery findQuery(Class<?> type, String source, String name, String opt){
		if(type == int.class || type == Integer.class){
			return new IntQuery(source, name, opt);
		}
		return DateQuery.findQuery(type, source, name, opt);
	}

	IntQuery(String source, String name, String opt) {
		super(source, name, opt);
	}
	
	@Override
	Object to(String value){
		// Values beyond the int range, such as "3000000000", throw NumberFormatException.
		return Integer.valueOf(value);
	}
}
