/*
 * Generates a class that extends the parentClass named by an AutoImplements annotation and
 * implements the service interface, with the annotation's entityClass as entity class. The
 * constructor writes the generic class signature, and the parse hooks read both classes straight
 * from the annotation.
 */
package org.springframework.core.type.classwriting;

import cn.bralevia.kernel.annotations.services.AutoImplements;
import cn.bralevia.kernel.support.entities.Persistable;

import org.springframework.asm.Type;
import org.springframework.core.type.classreading.ServiceClassMetadataReadingVisitor;
import org.springframework.util.ClassUtils;

public class ImplementInterfaceMetadataWriter extends AbstractMetadataWriter {

	private final AutoImplements autoImplements;

	public ImplementInterfaceMetadataWriter(ServiceClassMetadataReadingVisitor sVisitor,
			Class<?> siClass, AutoImplements autoImplements) throws Throwable {
		super(sVisitor, siClass);
		this.autoImplements = autoImplements;

		String parentClassPath = Type.getDescriptor(autoImplements.parentClass());
		String entityClassPath = Type.getDescriptor(autoImplements.entityClass());
		String interfacesName = "L" + ClassUtils.convertClassNameToResourcePath(sVisitor.getClassName()) + ";";
		// Drops the trailing semicolon of the parent descriptor to add the type argument, e.g.
		// parent com.x.Base, entity com.x.User and service com.x.UserService give
		// Lcom/x/Base<Lcom/x/User;>;Lcom/x/UserService;, declaring Base<User> as superclass and
		// UserService as interface.
		this.signature = parentClassPath.substring(0, parentClassPath.length() - 1) + "<" + entityClassPath + ">;" + interfacesName;
	}

	@Override
	protected String parseParentName() {
		return autoImplements.parentClass().getName();
	}

	@Override
	protected Class<? extends Persistable> parseEntityClass() {
		return autoImplements.entityClass();
	}

	@Override
	protected Class<?> parseParentClass() {
		return autoImplements.parentClass();
	}
}
