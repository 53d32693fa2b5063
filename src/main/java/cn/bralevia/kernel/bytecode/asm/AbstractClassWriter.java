/*
 * Base for runtime-generated classes: buildClass writes a public class header and a no-arg
 * constructor that calls the parent's, lets the subclass add members in internalBuild, then
 * registers the bytes with KernelClassLoader. classPath, parentPath, className and signature must
 * be set before buildClass runs.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.KernelClassLoader;

import org.springframework.asm.ClassWriter;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;

/**
 * 定义类工具类
 */
public abstract class AbstractClassWriter extends ClassWriter implements Opcodes{
	
	protected String parentPath, classPath, className, signature;
	protected MethodVisitor constructor;
	
	protected final String[] interfaces;
	
	public AbstractClassWriter(String...interfaces) {
		// COMPUTE_MAXS lets generated methods pass visitMaxs(0, 0); class version 1.6 needs no
		// stack map frames, so frames are not computed.
		super(COMPUTE_MAXS);
		this.interfaces = interfaces;
	}
	
	/**
	 * 生成并注册class
	 */
	public Class<?> buildClass() throws Exception{
		this.visit(V1_6, ACC_PUBLIC, this.classPath, this.signature, this.parentPath, this.interfaces);
		this.constructor = this.visitMethod(ACC_PUBLIC, "<init>", "()V", null, null);
		this.constructor.visitCode();
		this.constructor.visitVarInsn(ALOAD, 0);
		this.constructor.visitMethodInsn(INVOKESPECIAL, parentPath, "<init>", "()V", false);
		
		// The constructor is still open here, so internalBuild can add instructions that run after
		// the parent constructor.
		this.internalBuild();
		
		this.constructor.visitInsn(RETURN);
		this.constructor.visitMaxs(0, 0);
		this.constructor.visitEnd();
		
		this.visitEnd();
		
		return KernelClassLoader.register(this.className, this.toByteArray());
	}
	
	protected abstract void internalBuild() throws Exception;

	public String assignField(int access, String desc, String signature, Object value) {
		// Fields get generated names, so callers must keep the returned name to reference the
		// field.
		String fieldName = IdGenerator.build();
		this.visitField(access, fieldName, desc, signature, value).visitEnd();
		return fieldName;
	}

}
