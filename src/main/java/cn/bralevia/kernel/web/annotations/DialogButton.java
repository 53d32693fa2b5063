/*
 * Describes one dialog button: its label, whether to refresh after finishing, its JavaScript
 * function name and body, and the IFormHandler class that handles it on the server.
 */
package cn.bralevia.kernel.web.annotations;

import cn.bralevia.kernel.web.controllers.IFormHandler;

/**
 * 声明或定义中，用户注释按钮
 *
 */
public @interface DialogButton {
	String name();
	/**
	 * 操作完成后，是否刷新
	 */
	boolean refreshAtFinish() default true;
	/**
	 * 函数名，未指定时与{@link #name()}相同
	 */
	String functionName() default "";
	/**
	 * 函数中间的代码体
	 */
	String functionBody() default "";
	/**
	 * 按钮后台处理对象，即点击按钮后（确定或取消）需要做的事务，如：对数据进行在保存、删除、重置保存等
	 */
	Class<? extends IFormHandler> handlerClass();
}
