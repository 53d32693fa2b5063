package cn.bralevia.kernel.web.annotations.components;

import cn.bralevia.kernel.web.EmbedType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 以指定的组件显示字段
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsComponent {

    /**
     * 组件名称<br>
     * 该名称必须是当前应用下已存在的组件<br>
     * 
     * @return 目标组件
     */
    String value();

    /**
     * @return type
     */
    EmbedType type() default EmbedType.PROPERTY;

}
