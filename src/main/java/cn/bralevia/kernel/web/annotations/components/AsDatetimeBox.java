package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记以easyUI的datetimebox显示该字段
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsDatetimeBox {

    /**
     * 是否显示时间部分为时分秒<br>
     * easyUI中默认只显示时分<br>
     * 该属性只有在其表单关联的command环境下可以发挥作用
     * 
     * @return true/false
     */
    boolean showSeconds() default true;

}
