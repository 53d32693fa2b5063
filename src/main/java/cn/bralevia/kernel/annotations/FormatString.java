package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 格式化字符串的展示内容时能用上(KO模式)
 * （支持KO模式）
 * 
 *
 */
@Target(value = ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface FormatString {
	/**
	 * 格式化字符串
	 * @return
	 */
	String value();
	
	/**
	 * 相关属性变更
	 * @return
	 */
	AppendProperty[] properties() default {};
	
	/**
	 * 格式化字符串的来源标识（这里分三种）
	 * @return
	 */
	FormatValueType type() default FormatValueType.FORMAT;
}
