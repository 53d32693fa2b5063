package cn.bralevia.kernel.annotations;

/**
 * 外键读取模式
 * 
 *
 */
public enum ReadModel {
	/**
	 * 无（scene用了就记住两个）
	 */
	NONE, 
	/**
	 * 级联读取（只读取id值），只有当读取方此中有外键对象时才会被读取
	 */
	OPTIMIZE, 
	/**
	 * 完整读取（otherCache对应中如果存在此字段属性则不会重复读取外键属性）
	 */
	READABLE;
}
