package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 条码生成器：用于生成初始化的条码
 *   年： 2015 00xx
 *   月： 20010 001x
 *   日： 201520 01xx
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CodeBuilder {

	/**
	 * 条码的模式
	 * @return
	 */
	CodeType type() default CodeType.MONTH;
	
	/**
	 * 固定的值（默认是支持OK的）
	 * NONE模式下，用这个条码作为规则
	 * @return
	 */
	String value() default "";
	
	/**
	 * 数字的最终版长度，默认13位，如果不够自动补0
	 * 
	 * @return
	 */
	int len() default 13;
	
	/**
	 * 提示标题
	 * @return
	 */
	String name() default "自动生成条码";
	
	/**
	 * 前缀
	 * @return
	 */
	String prefix() default "";
}
