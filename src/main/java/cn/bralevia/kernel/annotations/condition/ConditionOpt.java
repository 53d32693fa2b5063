package cn.bralevia.kernel.annotations.condition;

import cn.bralevia.kernel.util.Opt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置检索条件操作；<br/>
 *
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ConditionOpt {

	/**
	 * 设置检索条件操作；<br/>
	 *
	 */
	Opt value() default Opt.NONE;

	/**
	 * 是否允许为null
	 */
	boolean isNull() default false;

}
