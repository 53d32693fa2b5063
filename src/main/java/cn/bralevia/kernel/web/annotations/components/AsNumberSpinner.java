/*
 * Runtime-retained field annotation for a number spinner with bounds and a step. Bounds default to
 * Double.NaN, which equals no value, not even itself, so an unset bound can only be detected with
 * Double.isNaN.
 */
package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsNumberSpinner {

    /**
     * 最小数
     * 
     * @return min
     */
    double min() default Double.NaN;

    /**
     * 最大数
     * 
     * @return max
     */
    double max() default Double.NaN;

    /**
     * 增量
     * 
     * @return increment
     */
    double increment() default 1;

}
