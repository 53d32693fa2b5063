/*
 * Container that lets several QueryExpression annotations sit on one field, type or method, since
 * QueryExpression itself is not marked repeatable.
 */
package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 多个（支持GLOBAL）
 *
 */
@Target({
	ElementType.FIELD,
	ElementType.TYPE,
	ElementType.METHOD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryExpressions {
	/**
	 * 多个查询表达式
	 * @return
	 */
	QueryExpression[] value();
}
