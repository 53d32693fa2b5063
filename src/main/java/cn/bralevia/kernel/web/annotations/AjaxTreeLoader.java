package cn.bralevia.kernel.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 约定字段为有序的路径字符串，使用“;”分割
 * <br/>
 * 或property.children//递归的集合属性
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AjaxTreeLoader {

}
