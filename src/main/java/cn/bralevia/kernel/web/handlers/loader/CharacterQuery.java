/*
 * Matches char and Character and otherwise defers to ShortQuery's lookup.
 */
package cn.bralevia.kernel.web.handlers.loader;

class CharacterQuery extends SimpleQuery{	
	static SimpleQuery findQuery(Class<?> type, String source, String name, String opt){
		if(type == char.class || type == Character.class){
			return new CharacterQuery(source, name, opt);
		}
		return ShortQuery.findQuery(type, source, name, opt);
	}

	CharacterQuery(String source, String name, String opt) {
		super(source, name, opt);
	}
	
	@Override
	Object to(String value){
		// Keeps only the first character, so "abc" becomes 'a'; an empty string throws
		// StringIndexOutOfBoundsException.
		return value.charAt(0);
	}

}
