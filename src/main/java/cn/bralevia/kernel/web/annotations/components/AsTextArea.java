package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记以textArea显示该字段<br>
 * 多行文本，主要用来描述，如以下字段，都建议采用本种方式：<br>
 * <li>file的description属性</li>
 * <li>resource的description属性</li>
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsTextArea {

    /**
     * 行数
     * 
     * @return rows
     */
    int rows() default 4;

}
