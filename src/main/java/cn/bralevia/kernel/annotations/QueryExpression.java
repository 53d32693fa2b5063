/*
 * Runtime annotation for fields, types or methods naming the property a query expression applies
 * to, with optional QueryJoin entries for multi-entity joins; QueryExpressions groups several.
 */
package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 全局查询表达式定义（支持GLOBAL）
 *
 */
@Target({
	ElementType.FIELD,
	ElementType.TYPE,
	ElementType.METHOD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryExpression {
	/**
	 * 查询表达式对应的属性名字
	 * @return
	 */
	String value();
	/**
	 * 多表查询关联
	 * @return
	 */
	QueryJoin[] joins() default {};
}
