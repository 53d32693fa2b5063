package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 唯一关键词选项，自动识别唯一性
 *   异常数据：
 *     EmptyDataException：空数据则不能保存
 *     DataExistException：数据存在
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Unique {
	/**
	 * 可以提示【这里可以用%s填充标签】
	 * @return
	 */
	String value() default "存在相同的关键词%s";
	
	/**
	 * 这里的唯一有三种（前两种限制在同一小组、同一企业，后一种限制所有组），是全局唯一哦
	 * @return
	 */
	UniqueType type() default UniqueType.DEFAULT;
}
