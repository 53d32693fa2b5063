package cn.bralevia.kernel.web.annotations.grid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * width has no default, so every annotated field must supply one. ordinal defaults to 10, align to
 * "left", sortable to true.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AsColumn{

    /**
     * 显示顺序
     *
     * @return 显示顺序
     */
    int ordinal() default 10;

    /**
     * 名称
     *
     * @return 名称
     */
    String name() default "";

    /**
     * 宽度
     *
     * @return 宽度
     */
    int width();

    /**
     * 是否可以排序
     *
     * @return 是否可以排序
     */
    boolean sortable() default true;

    /**
     * 是否冻结
     *
     * @return 是否冻结
     */
    boolean frozen() default false;

    /**
     * 对齐方式
     *
     * @return 对齐方式
     */
    String align() default "left";

    /**
     * 所属的组
     *
     * @return 所属的组
     */
    int group() default 0;

    /**
     * @return 格式化器
     */
    String formatter() default "";

    // editor, styler and sorter default to empty strings; group defaults to 0.
    String editor() default "";

    String styler() default "";

    /**
     * 自定义排序器
     *
     * @return 自定义排序器
     */
    String sorter() default "";
}
