package cn.bralevia.kernel.web.annotations.components;

import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.grid.GridExtends;

/**
 * One tab inside AsTabs. Only name is required, so an item with just a title is valid and defaults
 * to VARIABLE.
 */
public @interface TabItem {

    /**
     * 对应tab的链接
     * 
     * @return link
     */
    String value() default "";

    /**
     * 引用的元数据，当type为{@link TabItemType#GRID}时有效，
     * <p>
     * 也可以直接采用{@link #loader()}
     * 
     * @return model class
     */
    Class<?> clazz() default Object.class;

    /**
     * 表格继承的属性扩展配置
     * 
     * @return grid extees annotation
     */
    GridExtends gridExtends() default @GridExtends();

    /**
     * 表格继承的Model加载器，如果clazz存在，则优先使用clazz
     * 
     * @return loader
     */
    AutoDataLoader loader() default @AutoDataLoader(Persistable.class);

    /**
     * 该tab标题
     * 
     * @return tab's title
     */
    String name();

    /**
     * tab的id，如果当前tab为子资源需要刷新时，请指定该id
     * 
     * @return tab's id
     */
    String id() default "";

    /**
     * 该标签是否能够关闭
     * 
     * @return closable
     */
    boolean closable() default false;

    /**
     * tab的图标
     * 
     * @return icon class
     */
    String iconCls() default "";

    /**
     * 该tab特定的工具条，采用''包括，采用jquery的选择器，如
     * 
     * <pre>
     * #main_actions
     * </pre>
     * 
     * @return tab's tools
     */
    String tools() default "";

    /**
     * tab的item的方式，影响该tab解析的模板方法
     * 
     * @return item type
     */
    TabItemType type() default TabItemType.VARIABLE;

    /**
     * Chooses the template method that renders the tab. DATAGRID and TREEGRID are deprecated. GRID
     * reads clazz, or reads loader when clazz is left as Object.class.
     */
    public static enum TabItemType {

        VARIABLE, HREF, CONTENT, INCLUDE, PARSE, DETAIL, @Deprecated DATAGRID, @Deprecated TREEGRID, GRID

    }

}
