package cn.bralevia.kernel.web.annotations.grid;

/**
 * All four members are mandatory, and there is no retention of its own.
 */
public @interface GridToolbar{

    /**
     * @return 操作项
     */
    int Operand();

    /**
     * @return 名称
     */
    String name();

    /**
     * @return 标题
     */
    String title();
    
    /**
     * @return 处理器类
     */
    Class<?> editor();
}
