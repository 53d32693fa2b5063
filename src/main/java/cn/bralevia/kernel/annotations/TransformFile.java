package cn.bralevia.kernel.annotations;

import cn.bralevia.kernel.io.DirectoryStrategy;
import cn.bralevia.kernel.io.FilenameStrategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 结合TransFormFileHandler使用： 空的说明文件上传、下载、删除都用一个value
 * 
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TransformFile {
	/**
	 * 系统中可以预先存在一个存放文件的文件夹（由使用者指定，否则就会是未知文件夹）
	 * 这个属性还是用来区分不同的功能实现(优先级比较高，要是有填直接使用此filename不建立
	 * 目录，优先级比directoryStrategy高)
	 * 
	 * 特殊：如果使用了putFile，那么这里的directory就无效了
	 * 
	 * @return
	 */
	String directory() default "";

	/**
	 * 设置了directory，directoryStrategy会默认失效，反之亦然，directory优先级比directoryStrategy高
	 * 
	 * @return
	 */
	DirectoryStrategy directoryStrategy() default DirectoryStrategy.NONE;

	/**
	 * 用那种策略生成文件名
	 * 
	 * @return
	 */
	FilenameStrategy filenameStrategy() default FilenameStrategy.NONE;

	/**
	 * 文件大小的属性名
	 * 
	 * @return
	 */
	String propertySize() default "";

	/**
	 * 文件原来的名字
	 * 
	 * @return
	 */
	String propertyOriginalName() default "";

	/**
	 * 文件的后缀
	 * 
	 * @return
	 */
	String propertyFilesuffix() default "";

	/**
	 * 文件名称
	 * 
	 * @return
	 */
	String propertyFilename() default "";

	/**
	 * 是否删除旧文件
	 * 
	 * @return
	 */
	boolean deleteOldFile() default false;
	
	/**
	 * FileEntityManager
	 * @return
	 */
	String fileManager() default "fileManager";
	
	/**
	 * 后缀标识-组件
	 * @return
	 */
	String suffixComponent() default "-file";
	
	/**
	 * 后缀标识-删除
	 * @return
	 */
	String suffixDeletable() default "-deleted";

	/**
	 * 上传文件最大上限
	 * @return
	 */
	int maxUploadSize() default 0;

	/**
	 * 文件规则（{
	 * 	'content.xxx()',
	 * 	'text',
	 * 	'img'
	 * }）
	 * @return
	 */
	String[] restrictions() default {};
}
