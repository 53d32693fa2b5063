/*
 * Runtime-retained field annotation that configures a field shown as a combo grid. It holds the
 * data link, nested ComboGridColumn entries for the drop-down columns, the id and text keys,
 * paging and sorting defaults, OnReload entries for dependent fields, and QueryExpression search
 * fields with their query entity.
 */
package cn.bralevia.kernel.web.annotations.components;

import cn.bralevia.kernel.annotations.QueryExpression;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsComboGrid {

    /**
     * 加载数据的link<br>
     * 系统默认加载全部数据
     * 
     * @return link
     */
    String value() default "";

    /**
     * 本数据格覆盖的列信息
     * 
     * @return grid column
     */
    ComboGridColumn[] columns() default {};

    /**
     * Defaults to "id", the same key AsComboBox uses for valueField.
     */
    String idField() default "id";

    String textField() default "text";

    boolean rownumbers() default false;

    /**
     * Paging is on by default, and pageSize defaults to 10, the smallest value in the list its own
     * doc gives.
     */
    boolean pagination() default true;

    /**
     * @return [10, 20, 30, 40, 50, 60, 70, 80, 90]
     */
    int pageSize() default 10;

    /**
     * pagination使用的翻页尺寸选择器值
     * 
     * @return pagination.pageList
     */
    String pageList() default "";

    /**
     * 排序字段
     * 
     * @return
     */
    String sortName() default "createAt";

    /**
     * desc/asc
     * 
     * @return
     */
    String sortOrder() default "asc";

    int panelWidth() default 400;

    /**
     * 该combogrid值发生该表时，需要调用哪些函数
     * 
     * @return reloads
     */
    OnReload[] reload() default {};

    /**
     * 查询条件字段
     * 
     * @return
     */
    QueryExpression[] searchs() default {};

    /**
     * 查询数据实体
     * 
     * @return entity
     */
    Class<?> queryClass() default Object.class;

}
