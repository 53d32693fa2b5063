package cn.bralevia.kernel.annotations.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ConfigObject用于标注配置对象；
 * 配置对象下，所有以CF开头的字段是会被用作系统持久化和处理；
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigObject{}
