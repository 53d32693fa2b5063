/*
 * Runtime method annotation for grid toolbars: an insert class that defaults to Object.class,
 * delete and auto toolbar flags that are both on by default, and custom GridToolbar entries, none
 * unless given.
 */
package cn.bralevia.kernel.web.annotations.grid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface GridToolbars{

    /**
     * 注解使用新增
     *
     * @return 注解使用新增
     */
    Class<?> insertClass() default Object.class;

    /**
     * 默认启用删除
     *
     * @return 是否启用删除
     */
    boolean deleteToolbar() default true;

    /**
     * 默认启用编辑
     *
     * @return 是否启用编辑
     */
    boolean autoToolbar() default true;

    /**
     * 自定义工具栏
     *
     * @return 自定义工具栏
     */
    GridToolbar[] toolbars() default {};
}
