/*
 * Type-level runtime annotation giving a home tab its title, closability and icon class, the same
 * three settings TabItem has.
 */
package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TabHome {

    String name() default "基本信息";
    
    boolean closable() default false;

    String iconCls() default "";

}
