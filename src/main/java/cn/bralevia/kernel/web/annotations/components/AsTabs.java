/*
 * Type-level runtime annotation that lays out a composite type as tabs, holding nested TabItem
 * entries, the header width, the height, the tab and tool positions, and extra tool markup. Both
 * position enums render through toString as single-quoted strings.
 */
package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用标签显示一个复合字型
 * 
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsTabs {

    /**
     * 标签的选项<br>
     * 该集合是由一半定义好的tab组成
     * 
     * @return items
     */
    TabItem[] value();

    /**
     * 用来设置header的宽度<br>
     * 当设置为0时将根据tabPosition最佳适配，TOP/BOTTOM为自适应<br>
     * LEFT/RIGHT将是[显示标签]的个数 ＊ 75px
     * 
     * @return header width
     */
    int headerWidth() default 0;

    /**
     * tabs的高度，一般是main的形状
     * 
     * @return height
     */
    int height() default 480;

    /**
     * @return tabPosition
     */
    TabPosition tabPosition() default TabPosition.TOP;

    /**
     * @return toolPosition
     */
    ToolPosition toolPosition() default ToolPosition.RIGHT;

    /**
     * 系统提供模板内扩展的工具条
     * 
     * @return template.tools
     */
    String tools() default "";

    public static enum ToolPosition {

        /**
         * Each constant stores its name wrapped in single quotes, so RIGHT, the default, prints as
         * 'right', text that reads as a script string literal.
         */
        LEFT("'left'"), RIGHT("'right'");

        private final String name;

        ToolPosition(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

    }

}
