/*
 * Runtime-retained field annotation for a rich-text editor, holding its height, an explicit list
 * of button names and a toolbar preset from the nested enum.
 */
package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsEditor {

    /**
     * easyUI计算得来的高度
     * 
     * @return
     */
    int height() default 300;

    /**
     * (noticeFull,bold,italic,underline,strikeThrough,foreColor,backgroudColor,
     * image,media,separator,link,quote,unorderedList,orderedList,block,code,
     * bigger,smaller,indent,outdent,alignLeft,alignRight,alignCenter,
     * html,print)
     * 
     * @return buttons
     */
    String[] value() default {};

    /**
     * 工具栏种类
     * 
     * @return toolbar
     */
    EditorToolbar toolbar() default EditorToolbar.STANDARD;

    /**
     * Toolbar presets chosen through toolbar(), where STANDARD is the default, while value()
     * separately lists individual buttons.
     */
    public enum EditorToolbar {
        SIMPLE, STANDARD, ALL
    }
}
