/*
 * Contract for each per-method parser: given a service method's metadata and a ClassWriter, it
 * writes that method into the generated class.
 */
package org.springframework.core.type.classwriting;

import org.springframework.asm.ClassWriter;
import org.springframework.core.type.ServiceMethodMetadata;

/**
 * 本地接口：解析出service中每个函数的信息
 */

interface ServiceMethodParser  {
	public boolean parser(ServiceMethodMetadata smm,Class<?> parentClass, Class<?> entityClass, Class<?> resultType, ClassWriter cw, String className,Object obj) throws Exception;
}
