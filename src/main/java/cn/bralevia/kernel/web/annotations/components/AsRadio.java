package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记以radio展示该字段
 * 该类型的radio属性值必须是小于10个，EasyUI系统默认直接固定在一行
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsRadio {

    /**
     * 指定选项的值和文本<br>
     * 
     * @return options
     */
    SelectorOption[] value();

    /**
     * 根据不同的字段，跨列显示的列数<br>
     * 跨列显示的列根据不同的数据，会进行平分
     * 
     * @return 跨列数
     */
    int column() default 5;

}
