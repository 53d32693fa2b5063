package cn.bralevia.kernel.annotations.condition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义条件类的表缩写，一般放在最开始,默认是search;<br/>
 * 该值也是在查询时edit模型时识别查询字段的依赖线索；
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ConditionPrefix {
	/**
	 * 前缀默认是search；
	 */
	String value() default "search";
}
