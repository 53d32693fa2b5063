/*
 * Used as array elements of FormGroup; name and length have no defaults and must be set.
 */
package cn.bralevia.kernel.web.annotations.form;

public @interface FormGroupItem{

    String name();

    int length();

    int startRow() default 0;

    String cssClass() default "";

    boolean collapsible() default true;

}
