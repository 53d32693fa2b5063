package cn.bralevia.kernel.annotations.services;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 测试方法，where开始的仅仅作为查询时的条件；
 * 如果自定义返回类型，则作为查询字段设置
 *
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface From {
    /**
     * 查询字段；
     */
    Class<?> value();
}
