/*
 * Gives helper classes the builder services they need: placeholder resolution, field creation, the
 * generated constructor and the class's internal path. It extends Opcodes so opcode constants need
 * no qualifier.
 */
package cn.bralevia.kernel.bytecode.asm;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;

interface ASMBuilder extends Opcodes{

	String resolveEmbeddedValue(String string);
	
	String assignField(String desc);
	
	MethodVisitor getConstructor();
	
	String getClassPath();
}
