/*
 * Describes one column of an AsComboGrid drop-down. Its target is FIELD, but it is used as a
 * nested value in AsComboGrid.columns, where the target does not apply.
 */
package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ComboGridColumn {

    /**
     * 当前列的属性在JSON里面的name，即JSON.parse。。。的属性字段
     * 
     * @return field
     */
    String field() default "";

    /**
     * 当前列的title
     * 
     * @return title
     */
    String title();

    /**
     * 当前列的宽度
     * 
     * @return width
     */
    int width();

    /**
     * 排序该列
     * 
     * @return sortable
     */
    boolean sortable() default false;

    /**
     * @return align
     */
    String align() default "";

    /**
     * Every column shares 100 unless given another value.
     */
    int ordinal() default 100;

}
