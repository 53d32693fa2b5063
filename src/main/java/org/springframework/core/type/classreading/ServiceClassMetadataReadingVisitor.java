package org.springframework.core.type.classreading;

import cn.bralevia.kernel.config.ImplementsMetadataReadingVisitor;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.core.type.ServiceMethodMetadata;

/**
 * Reads a service interface: its annotations as usual, and one ServiceMethodMetadata for every
 * abstract method it declares itself (default and static methods already have a body).
 */
public class ServiceClassMetadataReadingVisitor extends ImplementsMetadataReadingVisitor<ServiceMethodMetadata> {

	public ServiceClassMetadataReadingVisitor(ClassLoader classLoader) {
		super(classLoader);
	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
		if ((access & Opcodes.ACC_ABSTRACT) == 0) {
			return super.visitMethod(access, name, desc, signature, exceptions);
		}
		ServiceMethodMetadata method = new ServiceMethodMetadata(name, access, getClassName(), desc, signature,
				exceptions, this.classLoader, this.methodMetadataSet);
		this.methods.add(method);
		return method;
	}
}
