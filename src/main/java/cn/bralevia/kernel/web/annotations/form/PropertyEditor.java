/*
 * Runtime field annotation holding edit form settings for one property: label, unit, order, size
 * and spans, readonly and required flags, a validation type with its messages, and flags that
 * leave the field out of create or modify.
 */
package cn.bralevia.kernel.web.annotations.form;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyEditor{

    /**
     * 属性名称
     *
     * @return 属性名称
     */
    String name() default "";

    /**
     * 单位，无则忽略
     *
     * @return 单位，无则忽略
     */
    String unit() default "";

    /**
     * @return 显示顺序
     */
    int value() default 10;

    /**
     * 默认项目
     *
     * @return 默认项目
     */
    int height() default 0;
    
    int width() default 0;

    int colspan() default 0;

    int rowspan() default 0;

    // These are plain booleans, unlike the BoolType members of PropertyInsert and PropertyUpdate.
    boolean readonly() default false;

    boolean required() default false;

    String validType() default "";

    String missingMessage() default "";

    String invalidMessage() default "";

    // Both flags are false by default, so the property takes part in create and modify unless one
    // is set.
    boolean ignoreCreate() default false;

    boolean ignoreModify() default false;
}
