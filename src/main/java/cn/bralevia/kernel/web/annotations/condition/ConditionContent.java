package cn.bralevia.kernel.web.annotations.condition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ConditionContent{

    /**
     * 可输入属性名（JSON）
     *
     * @return 可输入属性名
     */
    String value() default "";

    /**
     * @return 标头宽度
     */
    int headWidth() default 0;

    /**
     * 建议直接使用headWidth和width
     *
     * @return 控件宽度
     */
    int width() default 0;

    /**
     * 建议直接按顺序放置
     *
     * @return 控件排序
     */
    int ordinal() default 10;

    /**
     * @return 控件类型
     */
    ConditionUI ui() default ConditionUI.NONE;

    /**
     * @return 控件URL
     */
    String url() default "";

    /**
     * 是否单列显示
     *
     * @return 是否单列显示
     */
    int colspan() default 0;
}
