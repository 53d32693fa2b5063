package cn.bralevia.kernel.annotations.condition;

import cn.bralevia.kernel.annotations.QueryJoin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在查询条件描述定义中，本注解规范一个检查项；<br/>
 * 如果是查询生产数据表，应该选用Entity开头的检索列；
 * 如果是查询视图，则应该选用View开头的检索列；<br/>
 * 本注解大致三个定义模块；<br/>
 * <li>view_name,view_tailer,entity_name,entity_tailer,domain_name,注释,校验类型，
 * 大写的都是常量，其他小写的都是作动态生成的
 * 再谈校验类型：检查属性类型，如果prop字段为is开头，用整型判断是否为true，反之为false;
 * 如果as指定其他，如baidu,就判断baidu!=0又==true；如果等于百度也是；
 * 否则判断是否为字符串类型，如果是作模糊条件生成并赋值；
 * 如果是其他，作=条件生成并赋值</li>
 * <li>key:字段名非空，则进入条件组装流程；否则进入连接表字段取出流程；</li>
 *
 *
 */

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ConditionField {

	/**
	 * 字段关系名，如entity_name
	 */
	String value();

	/**
	 * 联系表；<br/>
	 * 如果配置了joins，则prop必须引用左表字段；
	 */
	QueryJoin[] joins() default { };
}
