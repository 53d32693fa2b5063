package cn.bralevia.kernel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 托管：托管是读写双向的，当类标注了这个标签且继承自TransformEntity时，系统中的otherCache()将自动完成数据装载工作（写入持久化对象）
 * 
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Transform {
	
	/**
	 * 触发读取功能（方法：initReader，会在托管readMap之前执行）
	 * 注意：对EasyUI不需要构建控制if(row.subject.customerId instanceof Object)
	 * 
	 * @return
	 */
	ReadModel read() default ReadModel.READABLE;
	/**
	 * 读取之前的初始化工作
	 * 
	 * @return
	 */
	String initReader() default "initReader";
	/**
	 * 触发自动初始化数据
	 * 
	 * @return
	 */
	WriteModel write() default WriteModel.WRITABLE;
	/**
	 * 写入之前的初始化工作
	 * 
	 * @return
	 */
	String initWriter() default "initWriter";
	
}
