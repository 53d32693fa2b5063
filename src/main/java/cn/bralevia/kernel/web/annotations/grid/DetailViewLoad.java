/*
 * Runtime class annotation with a required string value and a cached flag that defaults to true.
 */
package cn.bralevia.kernel.web.annotations.grid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DetailViewLoad{

    String value();

    boolean cached() default true;

}
