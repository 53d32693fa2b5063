package org.springframework.core.type;

import java.util.List;
import java.util.Set;

import org.springframework.asm.ClassWriter;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.type.classreading.MethodMetadataReadingVisitor;

/**
 * An abstract method of a service interface, read from its class file: name, descriptor,
 * generic signature, exceptions and annotations, enough to write an implementing method.
 */
public class ServiceMethodMetadata extends MethodMetadataReadingVisitor {

	private final String descriptor;
	private final String signature;
	private final String[] exceptions;
	private final Type returnType;
	private final ParameterMetadata[] parameters;

	public ServiceMethodMetadata(String methodName, int access, String declaringClassName, String descriptor,
			String signature, String[] exceptions, ClassLoader classLoader, Set<MethodMetadata> methodMetadataSet) {
		super(methodName, access, declaringClassName, Type.getReturnType(descriptor).getClassName(),
				classLoader, methodMetadataSet);
		this.descriptor = descriptor;
		this.signature = signature;
		this.exceptions = exceptions;
		this.returnType = Type.getReturnType(descriptor);

		Type[] argumentTypes = Type.getArgumentTypes(descriptor);
		this.parameters = new ParameterMetadata[argumentTypes.length];
		for (int i = 0; i < argumentTypes.length; i++) {
			this.parameters[i] = new ParameterMetadata(argumentTypes[i]);
		}
	}

	public Type getReturnType() {
		return returnType;
	}

	/**
	 * In declaration order.
	 */
	public ParameterMetadata[] getParameters() {
		return parameters;
	}

	public String getDescriptor() {
		return descriptor;
	}

	/**
	 * The attributes as written on this method, defaults filled in. A class value given on the
	 * method stays an asm Type, whose text is its descriptor (e.g. "Lcom/a/Foo;"); a default class
	 * value is the Class itself. Null when the method does not carry the annotation.
	 */
	@Override
	public AnnotationAttributes getAnnotationAttributes(String annotationName) {
		List<AnnotationAttributes> attributes = this.attributesMap.get(annotationName);
		if (null == attributes) {
			return null;
		}
		AnnotationAttributes result = new AnnotationAttributes(attributes.get(0));
		AnnotationUtils.postProcessAnnotationAttributes("method '" + this.methodName + "'", result, false);
		return result;
	}

	/**
	 * Opens the public, non-abstract implementation of this method in the given class; the caller
	 * writes the code.
	 */
	public MethodVisitor buildMethod(ClassWriter cw) {
		return cw.visitMethod(Opcodes.ACC_PUBLIC, this.methodName, descriptor, signature, exceptions);
	}
}
