package org.springframework.core.type.classreading;

import cn.bralevia.kernel.config.ImplementsMetadataReadingVisitor;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.asm.ClassReader;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.util.ClassUtils;

/**
 * Reads an implementation class of a service: its annotations as usual, and every method with a
 * body that a subclass inherits (bridge methods included, as they carry the erased signatures of
 * generic service methods).
 */
public class ImplementClassMetadataReadingVisitor extends ImplementsMetadataReadingVisitor<ImplementMethodMetadataReadingVisitor> {

	public ImplementClassMetadataReadingVisitor(ClassLoader classLoader) {
		super(classLoader);
	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
		if ((access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_STATIC | Opcodes.ACC_PRIVATE)) != 0) {
			return super.visitMethod(access, name, desc, signature, exceptions);
		}
		ImplementMethodMetadataReadingVisitor method = new ImplementMethodMetadataReadingVisitor(name, access,
				getClassName(), desc, this.classLoader, this.methodMetadataSet);
		this.methods.add(method);
		return method;
	}

	/**
	 * Adds the methods of the superclasses, up to Object, so that what the class inherits counts
	 * as implemented too. Call it after the class itself has been read.
	 */
	public void visitSuperclasses() throws IOException {
		String superClassName = getSuperClassName();
		while (null != superClassName && !Object.class.getName().equals(superClassName)) {
			ImplementClassMetadataReadingVisitor visitor = new ImplementClassMetadataReadingVisitor(this.classLoader);
			InputStream is = this.classLoader.getResourceAsStream(
					ClassUtils.convertClassNameToResourcePath(superClassName) + ClassUtils.CLASS_FILE_SUFFIX);
			try {
				new ClassReader(is).accept(visitor, ClassReader.SKIP_DEBUG);
			} finally {
				is.close();
			}
			visitor.fillMethods(this.methods);
			superClassName = visitor.getSuperClassName();
		}
	}
}
