/*
 * Runtime field annotation giving a tree's input property name and its display name, both empty
 * strings by default, plus a width that defaults to 200.
 */
package cn.bralevia.kernel.web.annotations.condition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ConditionTree {

    /**
     * 可输入属性名（JSON）
     * 默认为域名
     *
     * @return 可输入属性名
     */
    String value() default "";

    /**
     * 树名称
     * 默认为id对应的名称
     *
     * @return 树名称
     */
    String name() default "";

    /**
     * 树宽度
     *
     * @return 树宽度
     */
    int width() default 200;

}
