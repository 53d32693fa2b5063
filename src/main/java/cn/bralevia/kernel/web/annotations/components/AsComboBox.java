package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 以EasyUI的ComboBox组件显示字段
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsComboBox {

    /**
     * combobox加载数据的service的method<br>
     * 系统默认加载全部数据
     * 
     * @return 加载数据的service的链
     */
    String value() default "";

    /**
     * 返回数据视图的value字段名称
     * 
     * @return value的name
     */
    String valueField() default "id";

    /**
     * 返回数据视图的text字段名称
     * 
     * @return text的name
     */
    String textField() default "text";

    /**
     * 指定该combobox发生变化后，需要调用哪些其他的处理<br> 以脚本或链接的形式处理
     * 
     * @return reloads
     */
    OnReload[] reload() default {};

}
