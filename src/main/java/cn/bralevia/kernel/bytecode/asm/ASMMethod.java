/*
 * Holds the owner internal name, method name and descriptor of a call to emit. The constructors
 * derive these from reflection or take them as strings. visitMethodInsn emits the call with the
 * opcode and interface flag that the caller chooses.
 */
package cn.bralevia.kernel.bytecode.asm;

import java.lang.reflect.Method;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;

class ASMMethod {
	
	protected final String path;
	protected final String name;
	protected String des;
	
	protected ASMMethod(Class<?> cls, Method method){
		this(Type.getInternalName(cls), method.getName());
		this.des = Type.getMethodDescriptor(method);
	}
	
	protected ASMMethod(String path, Method method){
		this(path, method.getName());
		this.des = Type.getMethodDescriptor(method);
	}
	
	protected ASMMethod(String path, String name, String des){
		this(path, name);
		this.des = des;
	}
	
	/**
	 * This form leaves des unset; it has to be assigned before visitMethodInsn uses it.
	 */
	protected ASMMethod(String path, String name){
		this.path = path;
		this.name = name;
	}
	
	protected ASMMethod(Class<?> cls, String name, Class<?>... parameterTypes) throws Exception{
		// Only a method declared on cls itself is found, and cls's internal name becomes the
		// owner.
		this(Type.getInternalName(cls), cls.getDeclaredMethod(name, parameterTypes));
	}

	protected void visitMethodInsn(MethodVisitor visitor, int invokeType, boolean itf){
		// The caller's itf flag must match the owner: true for an interface owner called with
		// INVOKEINTERFACE.
		visitor.visitMethodInsn(invokeType, this.path, this.name, this.des, itf);
	}
}
