/*
 * Runtime class annotation naming a class in value, Object.class by default, with toolbar and
 * button arrays that stay empty unless set.
 */
package cn.bralevia.kernel.web.annotations.grid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface GridExtends{

    /**
     * @return 父类信息
     */
    Class<?> value() default Object.class;

    /**
     * @return 父类方法重写
     */
    GridToolbar[] toolbars() default {};

    /**
     * @return 父类方法重写
     */
    GridButton[] buttons() default {};
}
