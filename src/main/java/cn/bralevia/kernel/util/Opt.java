/*
 * Comparison operators, each mapped to the query suffix placed after a field; LIKE, LL and RL
 * share the same text.
 */
package cn.bralevia.kernel.util;

public enum Opt {
	NONE("=?"),
	
	EQ("=?"),
	
	NE("<>?"),
	
	GT(">?"),
	
	GE(">=?"),
	
	LT("<?"),
	
	LE("<=?"),
	
	LIKE(" like ?"),
	
	LL(" like ?"),
	
	RL(" like ?"),
	
	NULL(" is null"),
	
	EMPTY(" is empty"),
	
	IN(" in(?)"),
	
	NI(" not in(?)")
	;
	
	private String operator;
	
	Opt(String operator){
		this.operator = operator;
	}

	public String getOperator() {
		return operator;
	}
	
}
