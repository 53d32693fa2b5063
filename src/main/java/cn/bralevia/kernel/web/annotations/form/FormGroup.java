/*
 * Runtime class annotation listing FormGroupItem entries, which must be given because value has no
 * default, plus a fieldset flag that is true by default and a CSS class string.
 */
package cn.bralevia.kernel.web.annotations.form;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormGroup{

    /**
     * 分组项
     *
     * @return 分组项
     */
    FormGroupItem[] value();

    /**
     * 字段组表示时是否使用fieldset元素，注意同时会添加可折叠的分组容器
     * 或者直接使用legend元素
     *
     * @return 是否增加分组
     */
    boolean fieldset() default true;

    /**
     * @return CSS类名
     */
    String cssClass() default "";
}
