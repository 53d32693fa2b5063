/*
 * Runtime field annotation whose value names the companion request field, repwd by default, whose
 * submitted value must match this field's.
 */
package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 填写是否是repwd=repwd的情况
 * 如果前台传到后台二次数据不一样会抛之异常
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Password {
	String value() default "repwd";
}
