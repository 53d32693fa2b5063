/*
 * Matches byte and Byte; any other type makes this lookup return null, because it hands off to no
 * further lookup.
 */
package cn.bralevia.kernel.web.handlers.loader;

class ByteQuery extends SimpleQuery{	
	static SimpleQuery findQuery(Class<?> type, String source, String name, String opt){
		if(type == byte.class || type == Byte.class){
			return new ByteQuery(source, name, opt);
		}
		return null;
	}

	ByteQuery(String source, String name, String opt) {
		super(source, name, opt);
	}
	
	@Override
	Object to(String value){
		// Text that is not a number or lies outside -128 to 127, such as "200", throws
		// NumberFormatException.
		return Byte.valueOf(value);
	}
}
