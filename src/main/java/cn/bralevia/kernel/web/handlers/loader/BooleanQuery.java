/*
 * Handles boolean and Boolean fields and passes any other type on to FloatQuery's lookup.
 */
package cn.bralevia.kernel.web.handlers.loader;

class BooleanQuery extends SimpleQuery{	
	static SimpleQuery findQuery(Class<?> type, String source, String name, String opt){
		if(type == boolean.class || type == Boolean.class){
			return new BooleanQuery(source, name, opt);
		}
		return FloatQuery.findQuery(type, source, name, opt);
	}

	BooleanQuery(String source, String name, String opt) {
		super(source, name, opt);
	}
	
	@Override
	Object to(String value){
		// Gives true only for "true" in any letter case; any other text, including null, gives
		// false.
		return Boolean.valueOf(value);
	}
}
