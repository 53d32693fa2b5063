package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记以checkbox展示该字段<br>
 * 经测试，如果仅使用一个选项，且选项的值不是boolean，在表单提交时将出现异常<br>
 * 因此，如果仅使用指定选项，则该选项的值仍然以数组返回<br>
 * 但如果选项为boolean，则结果为boolean
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsCheckbox {

    /**
     * 指定选项的文本<br>
     * 即一键值对<br>
     * 如果是枚举类型，默认使用枚举的描述字段，可通过该项能指定非布尔类型的属性<br>
     * 
     * @return text
     */
    String value() default "";

    /**
     * 明确指定选项的值和文本<br>
     * 
     * @return options
     */
    SelectorOption[] options() default {};

    /**
     * 根据不同的字段，跨列显示的列数<br>
     * 默认情况下，二元checkbox跨1列，多元checkbox跨1列
     * 
     * @return 跨列数
     */
    int column() default 0;

}
