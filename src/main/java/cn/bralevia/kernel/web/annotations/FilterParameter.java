/*
 * Runtime annotation on a field or type that carries a required string value.
 */
package cn.bralevia.kernel.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 属性注解
 */
@Target({ ElementType.FIELD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface FilterParameter {
	String value();
	// True unless set otherwise.
	boolean excludeSuper() default true;
}
