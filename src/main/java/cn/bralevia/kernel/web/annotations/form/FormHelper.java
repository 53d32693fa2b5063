/*
 * Runtime class annotation that gives a form a help text, the kind of that text and where it is
 * placed.
 */
package cn.bralevia.kernel.web.annotations.form;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface FormHelper{

    /**
     * 语法由表达式规定
     * 单纯的文字
     * 普通的JSE表达式
     * 支持*增加的言语系统
     *
     * @return 默认说明
     */
    String value();

    /**
     * 定义默认说明采用引用属性的方式
     *
     * @return 默认说明类型
     */
    FormHelperType type() default FormHelperType.PARSE;

    /**
     * 默认说明位置
     *
     * @return 默认说明位置
     */
    Position position() default Position.BOTTOM;

    /**
     * 默认说明的定义类型
     * 文字、引用某属性值、引用其他资源、解析定义
     */
    static enum FormHelperType{

        TEXT,
        PROPERTY,
        INCLUDE,
        /**
         * PARSE is the default for type(), so a FormHelper that sets only value carries PARSE.
         */
        PARSE;
    }

    /**
     * 默认说明的位置
     * 前面、后面、前后
     */
    static enum Position{

        TOP,
        /**
         * BOTTOM is the default for position().
         */
        BOTTOM,
        BOTH
    }
}
