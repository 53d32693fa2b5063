package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 枚举类型的注解类
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EnumSelector {

    /**
     * 枚举类定义的class
     * 
     * @return type
     */
    Class<?> value();

    /**
     * 枚举类文本字段
     * 
     * @return name
     */
    String textProperty() default "getText";

}
