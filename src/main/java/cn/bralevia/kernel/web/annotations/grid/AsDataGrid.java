package cn.bralevia.kernel.web.annotations.grid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * pageSize defaults to -1, below any real page size. condition defaults to Object.class because
 * annotation members cannot default to null.
 */
@Target(value = {ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AsDataGrid{

    /**
     * 字段
     *
     * @return 字段
     */
    String idField() default "id";

    /**
     * 分页器类型
     *
     * @return 分页器类型
     */
    PaginationType pagination() default PaginationType.PAGINATION;
    /**
     * 每页展示记录的大小
     *
     * @return 每页展示记录的大小
     */
    int pageSize() default -1;
    /**
     * 定制添加属性
     *
     * @return 表格选项
     */
    GridOptions value() default @GridOptions;

    /**
     * 设置查询模型
     *
     * @return 查询模型
     */
    Class<?> condition() default Object.class;
}
