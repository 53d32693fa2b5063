package cn.bralevia.kernel.annotations.condition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置联合条件；<br/>
 *
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ConditionWith {
	/**
	 * 设置联合属性名；<br/>
	 */
	String value();

	/**
	 * 是否是or条件，设置该条件之前，默认or；
	 */
	boolean isOr() default true;
}
