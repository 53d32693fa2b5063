package cn.bralevia.kernel.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 约定字段为枚举属性，且需要向客户端传递对应的文本属性。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EnumTextProperty {
	/**
	 * Names the property read from the enum constant to get its text; it is "text" unless set.
	 */
	String value() default "text";
}
