package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字符串截取
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Cutoff {
	/**
	 * 截取最多字符
	 * @return
	 */
	int value() default 20;

	/**
	 * 截取类型
	 * @return
	 */
	CutoffType type() default CutoffType.TEXT;
}
