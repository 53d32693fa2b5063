package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 显示一个时间字段
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsTimeSpinner {

    /**
     * 最小值
     * 
     * @return start
     */
    double min() default Double.NaN;

    /**
     * 最大值
     * 
     * @return end
     */
    double max() default Double.NaN;

    /**
     * 增量
     * 
     * @return increment
     */
    double increment() default 1;

    /**
     * 是否显示秒以下的数
     * 
     * @return showSeconds
     */
    boolean showSeconds() default false;

    /**
     * 选定值高亮出来
     * 
     * @return the default value to highlight
     */
    double highlight() default 0;

}
