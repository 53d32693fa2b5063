package cn.bralevia.kernel.annotations;

/**
 * 格式化字符串的三种来源
 * 
 */
public enum FormatValueType {
	/**
	 * 来源自定义格式字符串
	 */
	FORMAT, 
	/**
	 * 来源配置表
	 */
	CONFIG, 
	/**
	 * 来源数据共享本表的其他字段
	 */
	REF;
}
