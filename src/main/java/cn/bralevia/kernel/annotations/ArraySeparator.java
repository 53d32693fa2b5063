/*
 * Runtime field annotation naming the separator used when the field's string value is treated as
 * an array.
 */
package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 当字符串是数组的时候重新定义这里的分隔符
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ArraySeparator {
	String value();
}
