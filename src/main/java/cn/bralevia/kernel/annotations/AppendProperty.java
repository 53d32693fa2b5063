package cn.bralevia.kernel.annotations;

/**
 * 解析属性（支持KO模式）
 * <strong>仅与FormatString一同使用</strong>
 * 
 *
 */
public @interface AppendProperty {
	/**
	 * 属性名字
	 * @return
	 */
	String value();
}
