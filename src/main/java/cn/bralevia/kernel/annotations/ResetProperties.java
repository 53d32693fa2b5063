/*
 * Runtime type annotation holding the ResetProperty entries that adjust a set of properties on top
 * of the class's existing ones.
 */
package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 额外属性标注类（附带在原有属性集基础上），重新调整一组属性
 * 
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResetProperties {
	ResetProperty[] value();
}
