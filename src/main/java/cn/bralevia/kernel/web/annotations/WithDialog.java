package cn.bralevia.kernel.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation members cannot default to null, so 0, "", Object.class and empty arrays serve as the
 * unset values.
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface WithDialog {
	/**
	 * 未指定或字段返回0时，使用默认宽度（根据类型自动）
	 * @return 对话框宽度
	 */
	int width() default 0;
	/**
	 * 未指定或字段返回0时，使用默认高度（根据类型自动）
	 * @return 对话框高度
	 */
	int height() default 0;
	/**
	 * 缺省为0，动态计算最大高度。
	 * 一般框架内不设置。
	 */
	int maxHeight() default 0;
	/**
	 * <br/>
	 * true: 可以关闭，一般地，框架模型将进行此字段的赋值
	 * <br/>
	 * false：不可以关闭
	 */
	boolean closable() default true;
	/**
	 * <br/>
	 * true: 可以改变大小，一般地，框架模型将进行此字段的赋值
	 * <br/>
	 * false：不可以改变大小
	 */
	boolean maximizable() default true;
	/**
	 * <br/>
	 * true: 缺省最大化
	 * <br/>
	 * false：缺省非最大化
	 */
	boolean maximized() default false;
	/**
	 * <br/>
	 * true: 有关闭框，一般地，框架模型将进行此字段的赋值
	 * <br/>
	 * false：不关闭
	 */
	boolean closeButton() default true;
	/**
	 * <br/>
	 * true: 有遮罩
	 * <br/>
	 * false：没有遮罩
	 */
	boolean modal() default true;
	/**
	 * @return 对话框的标题
	 */
	String title() default "";
	/**
	 * 此初始化数据将触发：
	 * <br/>1-尝试调用 init(BeanType, RequestParamters, Model)禁不用
	 * <br/>2-尝试调用 init(BeanType, Model)禁不用
	 * <br/>3-尝试调用 init(BeanType)
	 * <br/>初始化对话框中，通常用于初始化下拉列表
	 */
	Class<?> initializer() default Object.class;
	/**
	 * 对话框中涉及的脚本路径
	 */
	String onloadedjs() default "";
	/**
	 * 对话框提交前的校验脚本
	 */
	String beforeSubmit() default "";
	/**
	 * true: 初始化formclass属性到对话框中
	 * <br/>
	 * false：不初始化formclass属性到对话框中
	 */
	boolean initFormClass() default false;
	/**
	 * 模型属性
	 */
	DialogModelValue[] models() default {};
}
