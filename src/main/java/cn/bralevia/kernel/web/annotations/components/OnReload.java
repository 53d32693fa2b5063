package cn.bralevia.kernel.web.annotations.components;

/**
 * 某个{@link AsComboBox}选中值发生变化后，需要调用哪些方法或函数
 * 
 *
 */
public @interface OnReload {

    /**
     * 方法或函数
     * 
     * @return value
     */
    String value();

    /**
     * 是否是函数
     * 
     * @return isScript
     */
    boolean isScript() default false;

    /**
     * 当前字段所在的ComboBox字段传递给所联动combobox时，采用的参数名
     * 
     * @return param
     */
    String argName() default "oid";

}
