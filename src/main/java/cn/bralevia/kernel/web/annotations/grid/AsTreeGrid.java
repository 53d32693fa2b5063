/*
 * Runtime class annotation configuring a tree grid: a toggle flag that is on by default, an id
 * field of "id", a tree field of "name", and GridOptions that default to an instance holding all
 * of its own defaults.
 */
package cn.bralevia.kernel.web.annotations.grid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AsTreeGrid{

    /**
     * 具备展开功能（全部展开或全部折叠）
     *
     * @return 具备展开功能（全部展开或全部折叠）
     */
    boolean toggle() default true;

    /**
     * 字段
     *
     * @return 字段
     */
    String idField() default "id";

    /**
     * 树字段
     *
     * @return 树字段
     */
    String treeField() default "name";

    /**
     * 定制添加属性
     *
     * @return 表格选项
     */
    GridOptions value() default @GridOptions;
}
