/*
 * Runtime annotation on a field or type. It names the Persistable entity to load, the
 * InitLoadFilter classes and extra QueryExpression queries to use, and whether the default filter
 * applies.
 */
package cn.bralevia.kernel.web.annotations;

import cn.bralevia.kernel.annotations.QueryExpression;
import cn.bralevia.kernel.filters.InitLoadFilter;
import cn.bralevia.kernel.support.entities.Persistable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoDataLoader {
	Class<? extends Persistable> value();
	Class<? extends InitLoadFilter>[] filter() default {};
	// On by default here, while FinderFilter leaves it off by default.
	boolean useDefaultFilter() default true;
	QueryExpression[] queries() default {};
}
