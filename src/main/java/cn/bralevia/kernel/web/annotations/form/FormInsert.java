/*
 * Runtime class annotation with insert form layout defaults: one item per row, a label width of
 * 100, an input width of 205 and an empty style class, the same as FormEditor and FormUpdate.
 */
package cn.bralevia.kernel.web.annotations.form;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormInsert{

    /**
     * @return 每行显示的个数
     */
    int value() default 1;

    /**
     * 标记宽度
     *
     * @return 标记宽度
     */
    int headWidth() default 100;

    /**
     * 输入控件宽度
     *
     * @return 输入控件宽度
     */
    int width() default 205;

    /**
     * @return FormClass
     */
    String formStyleClass() default "";
}
