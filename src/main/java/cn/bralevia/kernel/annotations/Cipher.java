package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 加密转换：在执行导入或者其他操作的时候，自动完成密码到密文的转换
 *   这里value一般填计算密文时所用的随机数
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Cipher {
	/**
	 * 填写做加密转换所用的随机数
	 */
	long value() default 6190232014871424423L;
}
