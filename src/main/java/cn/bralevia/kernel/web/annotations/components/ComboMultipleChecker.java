/*
 * Field annotation naming the property and entity class that supply multi-select options.
 */
package cn.bralevia.kernel.web.annotations.components;

import cn.bralevia.kernel.support.entities.Persistable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 如果基本字段以数组的形式存在，则显示为多选<br>
 * 该注解为其提供可选数据，如果不提供将根据，数据注解选项生成
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ComboMultipleChecker {
    
    String multipleProperty() default "";
    
    /**
     * Defaults to Persistable.class itself, since annotation members cannot default to null.
     */
    Class<? extends Persistable> entityClass() default Persistable.class;

}
