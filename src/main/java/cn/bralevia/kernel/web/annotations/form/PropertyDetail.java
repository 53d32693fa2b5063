/*
 * Runtime field annotation describing how one property appears in a detail view: its name, unit,
 * an ignore flag, size and span values, header visibility, appended symbols, alignment and a
 * display type.
 */
package cn.bralevia.kernel.web.annotations.form;

import cn.bralevia.kernel.util.AlignType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyDetail{

    /**
     * 属性名称
     *
     * @return 属性名称
     */
    String name() default "";

    /**
     * 增加全局忽略功能
     *
     * @return 是否忽略
     */
    boolean ignore() default false;

    /**
     * 单位，无则忽略
     *
     * @return 单位，无则忽略
     */
    String unit() default "";

    /**
     * @return 显示控制属性，必须非负
     * 也可兼顾增加的宽度
     * 此宽度不起作用
     */
    int value() default 10;

    /**
     * 默认项目
     *
     * @return 默认项目
     */
    int height() default 0;
    
    /**
     * Both spans default to 0, the same as height.
     */
    int colspan() default 0;

    int rowspan() default 0;

    boolean showHead() default true;

    /**
     * Empty by default; each PropertyAppend entry pairs a string with an AppendType symbol.
     */
    PropertyAppend[] append() default {};

    AlignType align() default AlignType.NONE;

    /**
     * Defaults to TEXT, and IMAGE and DOWNLOAD are the only other choices.
     */
    DetailType detailType() default DetailType.TEXT;

    static enum DetailType{

        TEXT,
        IMAGE,
        DOWNLOAD
    }
}
