/*
 * Matches float and Float and otherwise hands off to CharacterQuery's lookup.
 */
package cn.bralevia.kernel.web.handlers.loader;

class FloatQuery extends SimpleQuery{	
	static SimpleQuery findQuery(Class<?> type, String source, String name, String opt){
		if(type == float.class || type == Float.class){
			return new FloatQuery(source, name, opt);
		}
		return CharacterQuery.findQuery(type, source, name, opt);
	}

	FloatQuery(String source, String name, String opt) {
		super(source, name, opt);
	}

	@Override
	Object to(String value){
		// Rounds to single precision, so "0.1" becomes the nearest float; bad text throws
		// NumberFormatException.
		return Float.valueOf(value);
	}
}
