package cn.bralevia.kernel.annotations;

/**
 * 条码生成器：条码的模式
 * 	年： 2015 00xx
 * 	月： 20010 001x
 * 	日： 201520 01xx
 * 	NONE：自定义，如果需要自定义就必须填写属性value的值（KO模式）
 * 
 *
 */
public enum CodeType {
	/**
	 * 日
	 */
	DAY, 
	/**
	 * 月
	 */
	MONTH, 
	/**
	 * 年
	 */
	YEAR, 
	/**
	 * 自定义
	 */
	NONE;
}
