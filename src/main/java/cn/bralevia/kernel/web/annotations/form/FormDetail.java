/*
 * Runtime class annotation with detail layout settings: a per-row count that defaults to 0, unlike
 * the 1 used by FormEditor, FormInsert and FormUpdate, a label width of 100, a control width of
 * 205, a style class string and an autoIgnore flag that is false by default.
 */
package cn.bralevia.kernel.web.annotations.form;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormDetail{

    /**
     * @return 每行显示的个数
     */
    int value() default 0;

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
    
    /**
     * @return ignore
     */
    boolean autoIgnore() default false;
    
}
