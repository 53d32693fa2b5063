/*
 * Runtime annotation on a field or type that groups the DialogButton entries of a dialog.
 */
package cn.bralevia.kernel.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定的对话框按钮组。
 * <br/>
 * 如不使用此注解，框架将动态按是否有默认的处理对象自动生成。
 * <br/>
 * 此处也可使用自定义按钮代码。
 *
 */
@Target({ ElementType.FIELD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface DialogButtons {
	DialogButton[] value();
}
