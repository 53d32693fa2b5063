/*
 * Describes the static String.valueOf overload that matches a primitive type, for use with
 * INVOKESTATIC.
 */
package cn.bralevia.kernel.bytecode.asm;

import java.lang.reflect.Method;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

class StringDescriptor extends ASMMethod{

	protected StringDescriptor(Class<?> parameterType) throws Exception {
		super("java/lang/String", "valueOf");
		Method valueOf = null;
		try {
			valueOf = String.class.getDeclaredMethod(this.name, parameterType);
		} catch (Exception e) {
			// byte and short have no valueOf overload of their own. valueOf(int) accepts them
			// because the JVM keeps them as ints on the stack.
			valueOf = String.class.getDeclaredMethod(this.name, int.class);
		}
		this.des = Type.getMethodDescriptor(valueOf);
	}

	protected void visitMethodInsn(MethodVisitor visitor){
		super.visitMethodInsn(visitor, Opcodes.INVOKESTATIC, false);
	}
}
