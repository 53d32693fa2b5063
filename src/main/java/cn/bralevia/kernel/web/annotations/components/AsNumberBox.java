package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记该字段以easyUI的NumberBox显示<br>
 * 默认已经是数值的，如int、double等<br>
 * 这里主要是字符串表示的数值，如Strin =“1232323”<br>
 * 以及内容存放为long类型时的时间表示，如毫秒，Long=112232332323232<br>
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsNumberBox {

    /**
     * 最小数，与{@link AsNumberSpinner}一致
     * 
     * @return min
     */
    double min() default Double.NaN;

    /**
     * 最大数，与{@link AsNumberSpinner}一致
     * 
     * @return max
     */
    double max() default Double.NaN;

    /**
     * 精度
     * 
     * @return precision
     */
    double precision() default 0;

    /**
     * 前缀，如果是货币，可为RMB￥
     * 
     * @return prefix
     */
    String prefix() default "";

    /**
     * 后缀，如％
     * 
     * @return suffix
     */
    String suffix() default "";

}
