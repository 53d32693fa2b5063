/*
 * Runtime field annotation setting the mask character and how many leading and trailing characters
 * stay visible, three each by default.
 */
package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 把属性内的字符串以*（默认）掩盖住，仅保留前几个以及后几个字符
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Secrecy {
	char value() default '*';

	int first() default 3;

	int last() default 3;
}
