/*
 * Runtime marker allowed on fields and on types; on a type it applies to all fields, and the
 * inherit flag, true by default, only matters on field use.
 */
package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 忽略代码采集
 * （请不要用在controller类上面，此标注用在属性上表示无论是读取或者导入都被忽略）
 * 
 *
 */
@Target({
	ElementType.FIELD, //属性
	ElementType.TYPE //类级别（整个类所有属性都不扫描）
})
@Retention(RetentionPolicy.RUNTIME)
public @interface Ignore {
	/**
	 * 只对属性描述有效果，类级别则不需要
	 * @return
	 */
	boolean inherit() default true;
}
