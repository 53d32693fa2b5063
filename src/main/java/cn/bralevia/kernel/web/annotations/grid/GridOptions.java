package cn.bralevia.kernel.web.annotations.grid;

/**
 * No retention of its own; read through AsDataGrid.value and AsTreeGrid.value. Sorting defaults to
 * "id" descending, and the operation column width to 120.
 */
public @interface GridOptions{

    /**
     * @return 排序字段
     */
    String sortName() default "id";

    /**
     * @return 排序顺序
     */
    String sortOrder() default "desc";

    /**
     * @return Checkbox
     */
    boolean checkbox() default false;

    /**
     * @return 单选
     */
    boolean singleSelect() default false;

    /**
     * @return 是否显示行号列
     */
    boolean rownumbers() default false;
    /**
     * 是否填充宽度
     *
     * @return 是否填充宽度
     */
    boolean fitColumns() default false;

    /**
     * @return 是否增加管理功能
     */
    boolean operation() default true;
	/**
	 * 增加操作功能后才有效
	 * 
	 * @return 特殊字段由此功能衍生
	 */
	String operationField() default "id";
	
    /**
     * 采用特殊的选项信息，默认为操作项
     *
     * @return option信息
     */
    String operationTitle() default "操作";
    /**
     * 特定的编辑管理功能宽度
     *
     * @return 特定的编辑管理功能宽度
     */
    int operationWith() default 120; 

    /**
     * 构造分组
     *
     * @return 构造分组
     */
    ColumnGroup[] groups() default {};

    /**
     * 扩展功能相关
     *
     * @return toolbar
     */
    GridToolbar[] toolbars() default {};

    /**
     * Like groups and toolbars, defaults to an empty array.
     */
    GridButton[] buttons() default {};

}
