/*
 * Runtime method annotation for grid buttons: update and detail classes that default to
 * Object.class, delete and auto button flags that are both on, and extra GridButton entries that
 * are empty unless set.
 */
package cn.bralevia.kernel.web.annotations.grid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface GridButtons{

    /**
     * 注解使用访问
     *
     * @return 注解使用访问
     */
    Class<?> updateClass() default Object.class;

    /**
     * 注解使用显示
     *
     * @return 注解使用显示
     */
    Class<?> detailClass() default Object.class;

    boolean deleteButton() default true;

    boolean autoButton() default true;

    /**
     * 增加的按钮
     *
     * @return 增加的按钮
     */
    GridButton[] buttons() default {};
}
