package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Also allowed directly on types. The default options is an OptionArray with an empty array,
 * offset 0 and an empty overflow.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResetProperty {
	/**
	 * 中文名称
	 * @return
	 */
	String value();
	
	/**
	 * entity的属性名
	 * @return entity的属性名
	 */
	String name() default "";
	
	/**
	 * 单位：
	 *當value值获取出来需要转化为实际值的时候写好转化倍数（后续以实际值展示）
	 * @return
	 */
	String unit() default "";
	/**
	 * 值从属性取下来需要参考配置表的内容嘛（参考id）{
	 * 	需要给options赋予{false, KEY, VALUE}
	 * 	false：宫友失效
	 * 	KEY：对应configService.getOptionArray的KEY值
	 * 	VALUE：扩展的KEY值（在configService.getOptionArray中找不到自动回退到KEY）
	 * }
	 * 
	 * @return
	 */
	OptionArray options() default @OptionArray({});
}
