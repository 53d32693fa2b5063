/*
 * Runtime field annotation selecting an MD5Type mode, RANDOM by default, for generating or
 * checking an MD5 key on that field.
 */
package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自动生成MD5Key或者校验MD5Key
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MD5Builder {
	MD5Type value() default MD5Type.RANDOM;
	
	public static enum MD5Type{
		RANDOM,
		INIT,
		BOTH
	}
}
