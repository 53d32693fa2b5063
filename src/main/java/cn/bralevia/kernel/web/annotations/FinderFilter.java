/*
 * Runtime annotation on a field, type or method that lists InitLoadFilter classes. The default
 * filter applies only when useDefaultFilter is set to true.
 */
package cn.bralevia.kernel.web.annotations;

import cn.bralevia.kernel.filters.InitLoadFilter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD, ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface FinderFilter {
	Class<? extends InitLoadFilter>[] value() default {};
	boolean useDefaultFilter() default false;
}
