package cn.bralevia.kernel.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于指定，动态增加到结果集中的初始值。
 * <br/>
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoDataResultFields {
	/**
	 * 指定动态将哪些字段显示在结果集中，数据来源：
	 * <br/>
	 * 1、结果数据中，则将显示数据组织到该字段中（一般用于查询将各数据查询到特定字段以方便展示）
	 * <br/>
	 * 2、上下文中存在的数据，为便于页面模板动态解析该上下文数据用，将同样的值也填写到该字段
	 */
	String value();
}
