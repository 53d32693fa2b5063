/*
 * Runtime field annotation whose value is a regular expression for splitting tag text; the default
 * splits on tab, newline, carriage return, whitespace, full-width space and common ASCII or
 * Chinese separators.
 */
package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标签列表类型（可以是Long、List<Long>）
 * 此字段需要填写一个tags，用于不太熟悉的人员填写
 * 
 * 字符串拼接后截取
 * 
 *
 */
@Target({
	ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {
	/**
	 * 拆分规则，默认规则（\\t|\\n|\\r|\\s|　|,|，|、|。）
	 * @return
	 */
	String value() default "\\t|\\n|\\r|\\s|　|,|，|、|。";
}
