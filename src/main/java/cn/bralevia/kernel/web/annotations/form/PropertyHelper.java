/*
 * Runtime field annotation that attaches help to a single property, the field-level counterpart of
 * FormHelper, with a required text, an icon, a title and a HelperType.
 */
package cn.bralevia.kernel.web.annotations.form;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyHelper{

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
     * 默认说明图标
     *
     * @return 默认说明图标
     */
    String image() default "";

    /**
     * 默认说明标题
     *
     * @return 默认说明标题
     */
    String name() default "帮助";

    /**
     * 默认说明类型
     *
     * @return 默认说明类型
     */
    HelperType type() default HelperType.PROMPT;

    /**
     * helper
     */
    static enum HelperType{

        /**
         * PROMPT is the default for type(), and DIRECT, URL, LOAD and WRAP must be chosen
         * explicitly.
         */
        PROMPT,
        DIRECT,
        URL,
        LOAD,
        WRAP
    }
    
    
}
