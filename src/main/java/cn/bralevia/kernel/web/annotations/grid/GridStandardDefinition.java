/*
 * Runtime method annotation that combines what GridButtons and GridToolbars hold separately:
 * custom buttons and toolbars, insert, update and detail classes that default to Object.class, an
 * editStatus int array, and flags where delete and auto operation are on by default while
 * toolbarable is off.
 */
package cn.bralevia.kernel.web.annotations.grid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface GridStandardDefinition{

    /**
     * @return 自定义按钮
     */
    GridButton[] buttons() default {};

    /**
     * @return 自定义功能栏
     */
    GridToolbar[] toolbars() default {};

    /**
     * @return 注解使用新增
     */
    Class<?> insertClass() default Object.class;

    /**
     * @return 注解使用访问
     */
    Class<?> updateClass() default Object.class;

    /**
     * @return 注解使用显示
     */
    Class<?> detailClass() default Object.class;

    /**
     * @return 状态
     */
    int[] editStatus() default {};

    /**
     * 默认启用删除标识
     */
    boolean deleteOperation() default true;

    /**
     * 默认启用编辑操作栏
     */
    boolean autoOperation() default true;

    /**
     * 是否启用工具栏，默认不启用
     */
    boolean toolbarable() default false;
}
