/*
 * Alignment choices, each carrying the lowercase text returned by getAlign; NONE holds "null".
 */
package cn.bralevia.kernel.util;

public enum AlignType {
	NONE("null"),
	LEFT("left"),
	CENTER("center"),
	RIGHT("right");
	
	private final String align;
	
	
	AlignType(String align){
		this.align = align;
	}


	public String getAlign() {
		return align;
	}
	
	

}
