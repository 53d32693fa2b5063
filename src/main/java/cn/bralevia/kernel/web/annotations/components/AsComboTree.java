/*
 * Runtime-retained field annotation for a combo tree, holding the data link and the OnReload
 * entries for when its selection changes; it is AsComboBox without the value and text keys.
 */
package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsComboTree {

    /**
     * combobox加载数据的service的method<br>
     * 系统默认加载全部数据
     * 
     * @return 加载数据的service的链
     */
    String value() default "";

    /**
     * 指定该combotree选择值发生变化后，需要调用哪个其他的处理<br>
     * 以脚本或链接的形式处理
     * 
     * @return reloads
     */
    OnReload[] reload() default {};

}
