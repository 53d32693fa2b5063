/*
 * Runtime-retained class-level annotation for a condition area, with a movable flag that is off by
 * default and an int value that defaults to 3.
 */
package cn.bralevia.kernel.web.annotations.condition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ConditionStyle {

    /**
     * @return 是否折叠
     */
    boolean movable() default false;

    /**
     * @return 标签显示列数
     */
    int value() default 3;
}
