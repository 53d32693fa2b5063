package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 属性读取器；<br.../>
 * 如果是值类型，则将实体属性值设置给支持Binder接口类型的DTO；
 * 如果是对象类型，则将取出实体属性.id注入dto；
 * 如果是列表类型，则将批量取出子列表的.id值，设置给集合；<br/>
 * 支持多值获取，通过下面模板获取属性值；<br/><code>
 * '属性名','属性名','属性名' '别名',<br/>
 *  elementid;listid,<br/>
 *  elementid,count(),<br/>
 * </code><br/>
 * 注意，第一个属性名(注意不是别名)，始终是对象引用，比如：<br/><code>
 *  'user.id','name','user.name' 'name',<br/>
 * </code><br/>
 * name是自身值，user则引用User
 *
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueReader {

	/**
	 * 获取支持集合name=value模式；<br/><code>
	 * '属性名','属性名','属性名' '别名',<br/>
	 *  elementid;listid,<br/>
	 *  elementid,count(),<br/>
	 * 别名===》父类的实体ID和批量过滤的实体ID列表；  </code>
	 */
	String value();
}
