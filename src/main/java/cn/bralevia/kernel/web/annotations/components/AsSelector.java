package cn.bralevia.kernel.web.annotations.components;

import cn.bralevia.kernel.web.EmbedType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记以select显示该字段
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsSelector {

    /**
     * 显示提示[默认]：<option value="">--请选择--</option><BR>
     * 在某些情况下，提示选项未必需要，如多选时
     * 
     * @return title
     */
    String title() default "<option value=''>--请选择--</option>";

    /**
     * 指定选项的值和文本<br>
     * 
     * @return options
     */
    SelectorOption[] value() default {};

    /**
     * masterModel名称+以统一选项<br>
     * 如果不指定该字段，将自动选择在该controller的里面查找
     * 
     * @return masterModel
     */
    String modelOptions() default "";

    /**
     * @return type
     */
    EmbedType type() default EmbedType.PROPERTY;

    /**
     * EasyUI的onChange事件
     * 
     * @return jqeury-easyUI
     */
    String onChange() default "";

    /**
     * 多选
     * 
     * @return true/false
     */
    boolean multiple() default false;

    /**
     * 不使用select，直接使用combobox
     * 
     * @return true/false
     */
    boolean comboBox() default false;

}
