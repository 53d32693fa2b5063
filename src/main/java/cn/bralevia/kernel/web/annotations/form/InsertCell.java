package cn.bralevia.kernel.web.annotations.form;

import cn.bralevia.kernel.web.EmbedType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ordinal defaults to Integer.MAX_VALUE, at or above any explicit ordinal. colspan defaults to -1,
 * distinct from any positive span.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InsertCell{

    /**
     * 创建表单时的显示顺序
     * 同列号的显示顺序随机
     *
     * @return 创建表单时的显示顺序
     */
    int ordinal() default Integer.MAX_VALUE;

    /**
     * 表单内容
     *
     * @return 表单内容
     */
    String value();

    /**
     * 表单名称
     *
     * @return 表单名称
     */
    String name() default "";

    /**
     * 指定展开长度
     *
     * @return 展开长度
     */
    int colspan() default -1;

    /**
     * 指定表单样式
     *
     * @return 表单样式
     */
    EmbedType type() default EmbedType.PROPERTY;
}
