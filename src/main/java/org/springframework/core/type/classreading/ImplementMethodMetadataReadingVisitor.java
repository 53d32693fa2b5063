package org.springframework.core.type.classreading;

import java.util.Arrays;
import java.util.Set;

import org.springframework.asm.Type;
import org.springframework.core.type.MethodMetadata;
import org.springframework.core.type.ServiceMethodMetadata;

/**
 * A method with a body in an implementation class (or one of its superclasses).
 */
public class ImplementMethodMetadataReadingVisitor extends MethodMetadataReadingVisitor {

	private final String descriptor;

	public ImplementMethodMetadataReadingVisitor(String methodName, int access, String declaringClassName,
			String descriptor, ClassLoader classLoader, Set<MethodMetadata> methodMetadataSet) {
		super(methodName, access, declaringClassName, Type.getReturnType(descriptor).getClassName(),
				classLoader, methodMetadataSet);
		this.descriptor = descriptor;
	}

	/**
	 * True when this method implements the service method: same name and same parameter types.
	 * The return type is not compared, since an implementation may return a subtype (or, through
	 * a generic superclass, the erased type).
	 */
	public boolean ckeck(ServiceMethodMetadata smm) {
		return this.methodName.equals(smm.getMethodName())
				&& Arrays.equals(Type.getArgumentTypes(descriptor), Type.getArgumentTypes(smm.getDescriptor()));
	}
}
