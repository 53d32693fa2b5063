package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 属性的收集选项数组
 * （支持KO模式）数组
 * OptionList：支持OnlyKey
 * OptionArray：默认OnlyKey
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OptionArray {
	/**
	 * 数组（可以省略，自行判断是否是routineName还是数组）
	 * （支持KO模式）
	 * 排除用法：
	 * @OptionExclude({0, 5})
	 * private String[] ea;
	 * 这里的0和5代表选项数组中排除掉本及的属性，既然是数组我们就的想象一共有多少项在省略掉几项（用来限制选项数组）
	 * @return
	 */
	String[] value();
	
	/**
	 * 若省略则默认是0
	 * 整体向前偏移n个值
	 * （支持KO模式）
	 * @return
	 */
	int offset() default 0;
	
	/**
	 * 当value数组长度超过容量长度配合offset可以填充章正的长度
	 * （支持KO模式）
	 * @return
	 */
	String overflow() default "";
}
