package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记以一个file组件显示该字段
 * <P>
 * 该类型的字段一定是service提供的文件存储或查询<br>
 * 该字段一定提供一个get下载文件方法<br>
 * 在开发过程中，可以直接点击左侧链接获得文件
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsFile {

    /**
     * 是否show文件就下载
     * 
     * @return download
     */
    boolean download() default true;

}
