/*
 * Marks a method with a class that stays readable through reflection at run time.
 */
package cn.bralevia.kernel.annotations.services;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记自动转换实现；<br/>
 * 该注解仅仅把插入的DTO类型对应到Service，从而实现自动反射转换；
 * 目的是为了解耦只做了一半功能的DTO普通类变成Interface;<br/>
 */

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoTransform {
    // When left out, the value is Object.class rather than null, so a reader never gets a null
    // class.
    Class<?> value() default Object.class;
}
