package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 搜索框的关键字填写（支持KO模式）：
 * 多个实体的搜索
 * @Keyword(config="xxxClass.config()")
 * 其他关键性字段：
 * @Keyword({"全名"})
 * 
 * 用在entityClass对应的属性（如果跨表搜索则entityClass属性无用）
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Keyword {
	/**
	 * 此属性值需要填写属性名字和显示名字
	 * （支持KO模式）
	 * @return
	 */
	String[] value() default {};
	
	/**
	 * 跨表搜索：可以跨表搜索（这里就是要搜索的实体类）
	 * （支持KO模式）
	 * @return
	 */
	Class<?> entityClass() default Object.class;
	
	/**
	 * 跨表搜索的时候：子实体对应父实体的属性名称
	 * （支持KO模式）
	 * @return
	 */
	String property() default "";
	
	/**
	 * 产生新的搜索（本实体以配置表为要搜索的对象）
	 * @return
	 */
	String config() default "";
}
