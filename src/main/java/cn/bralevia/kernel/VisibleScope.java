package cn.bralevia.kernel;

/**
 * 数据可见范围：
 * 生成数据，由生成的用户来决定范围，如果是级别低的用户生成的数据则级别高的用户看不到。
 * 
 *
 */
public enum VisibleScope {
	/**
	 * 只有系统管理员才能看到
	 */
	NULL, 
	
	/**
	 * 及别及以上用户都看的到
	 */
	DOMAIN, 
	
	/**
	 * 本级用户看的到
	 */
	EXCLUSIVE, 
	
	/**
	 * 全局可见，所有用户看的到
	 */
	GLOBAL
}
