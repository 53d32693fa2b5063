/*
 * Runtime field annotation holding insert form settings for one property: label, unit, order,
 * height, width and spans, readonly and required states, and a validation type with its missing
 * and invalid messages.
 */
package cn.bralevia.kernel.web.annotations.form;

import cn.bralevia.kernel.util.BoolType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyInsert{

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

    /**
     * Both states default to BoolType.UNDEFINED instead of being plain booleans as in
     * PropertyEditor.
     */
    BoolType readonly() default BoolType.UNDEFINED;

    BoolType required() default BoolType.UNDEFINED;

    String validType() default "";

    String missingMessage() default "";

    String invalidMessage() default "";
}
