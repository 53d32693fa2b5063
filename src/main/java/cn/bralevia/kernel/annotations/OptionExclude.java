package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 仅与OptionList、OptionArray一同使用（支持KO模式）
 * 注意是OptionExclude，从0下标开始
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OptionExclude {
	/** List类型用它（value可以省略，若有则代表是驻地啊IDS的排除之列表），
	 * 数组类型用它是end + start容值的排除，OnlyKey默认是后排除
	 * replace值会替换排除对象的值（格式化之后的值）*/
	int[] value() default {};
	
	/**
	 * 仅数组类型用
	 * 起始整数（在value为空或者没有值的时候有用哦）
	 * @return
	 */
	int start() default 0;
	
	/**
	 * 仅数组类型用
	 * 结束整数（在value为空或者没有值得时候有用哦）
	 * @return
	 */
	int end() default 0;
	
	/**
	 * 若排除则填充此值
	 * （支持KO模式）
	 * 仅数组类型用
	 * 
	 * @return
	 */
	String replace() default "";
}
