package cn.bralevia.kernel.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在类中，定义默认的确定取消按钮。
 * <br/>
 * 
 *
 */
@Target({ ElementType.FIELD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface DialogDefaultButton {
	/**
	 * 对话框“确定”按钮的javascript中的函数名
	 */
	String functionName() default "";
	/**
	 * “确定”函数中间的代码体，一般为对表单进行异步提交，也可自定义。
	 */
	String functionBody() default "";
	/**
	 * “确定”按钮的显示名，默认为“确定"
	 */
	String buttonName() default "";
	/**
	 * “取消”按钮的显示名，默认为”取消“
	 */
	String otherButtonName() default "";
	/**
	 * “取消”按钮的js函数名，默认为closeDlg
	 */
	String otherFunctionName() default "";
	/**
	 * “取消”按钮的js函数体，默认无
	 */
	String otherFunctionBody() default "";
	/**
	 * “取消”按钮的后台处理操作
	 */
	String otherParameterName() default "";
	/**
	 * “取消”按钮的处理操作参数值
	 */
	String otherParameterValue() default "";
}
