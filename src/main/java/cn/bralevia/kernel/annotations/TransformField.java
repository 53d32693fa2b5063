/*
 * Runtime field annotation controlling how one field is mapped during transform: an optional
 * source name (the field's own name when empty), whether it is written or read on export, and
 * whether nulls are checked when writing.
 */
package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TransformField {

	/**
	 * 根据值的模式读取，若为空则读取此属性名称
	 * @return
	 */
	String value() default "";

	/**
	 * 导出时候是否写
	 * @return
	 */
	WriteModel writable() default WriteModel.WRITABLE;

	/**
	 * 导出时候是否读
	 * @return
	 */
	boolean readable() default true;

	/**
	 * 写入时候是否检查null值
	 * @return
	 */
	boolean writeIgnoreNull() default false;
}
