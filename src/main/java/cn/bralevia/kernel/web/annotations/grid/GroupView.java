/*
 * Runtime class annotation that requires a group field name and takes an optional formatter
 * string, empty by default.
 */
package cn.bralevia.kernel.web.annotations.grid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface GroupView{
    /**
     * @return 字段
     */
    String groupField();
    /**
     * @return 格式化方法
     */
    String groupFormatter() default "";

}
