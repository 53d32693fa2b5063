package cn.bralevia.kernel.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定要查询的类型，并使用此来确定结果的类型
 * <br/>
 * 即结果值都将转换成该类型，entity或其超类都，父类将用于JSP输出
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoDataResultClass {
	/**
	 * 约定结果的父类型
	 */
	Class<?> value();
}
