package cn.bralevia.kernel.annotations;

/**
 * Unique.type defaults to DEFAULT, the same-company scope.
 */
public enum UniqueType{
	/**
	 * 默认：同一个公司下面
	 */
	DEFAULT,
	/**
	 * 同一个人
	 */
	MYSELF,
	/**
	 * 全部
	 */
	OUR
}
