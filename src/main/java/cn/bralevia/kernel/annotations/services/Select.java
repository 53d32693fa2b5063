package cn.bralevia.kernel.annotations.services;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * select完全自定义了方法的SQL，仅仅再此注释下的SQL自定义有效；
 *
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Select {
    /**
     * 查询语句
     */
    String value();
}
