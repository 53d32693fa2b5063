package cn.bralevia.kernel.web.annotations.grid;

/**
 * No retention of its own; read as an element of GridOptions.groups.
 */
public @interface ColumnGroup{

    /**
     * 值
     *
     * @return 值
     */
    String value();
    /**
     * 序列
     *
     * @return 序列
     */
    int ordinal() default 10;
    /**
     * 是否冻结
     *
     * @return 是否冻结
     */
    boolean frozen() default false;
}
