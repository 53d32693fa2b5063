/*
 * Matches double and Double and otherwise passes the type on to BooleanQuery's lookup.
 */
package cn.bralevia.kernel.web.handlers.loader;

class DoubleQuery extends SimpleQuery{	
	static SimpleQuery findQuery(Class<?> type, String source, String name, String opt){
		if(type == double.class || type == Double.class){
			return new DoubleQuery(source, name, opt);
		}
		return BooleanQuery.findQuery(type, source, name, opt);
	}
	
	DoubleQuery(String source, String name, String opt) {
		super(source, name, opt);
	}
	
	@Override
	Object to(String value){
		// Text that is not a number throws NumberFormatException, while "1e3" gives 1000.0.
		return Double.valueOf(value);
	}
}
