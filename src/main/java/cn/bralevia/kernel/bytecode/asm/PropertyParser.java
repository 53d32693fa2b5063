/*
 * Emits bytecode for one property; Opcodes constants are in scope.
 */
package cn.bralevia.kernel.bytecode.asm;

import org.springframework.asm.Opcodes;

interface PropertyParser extends Opcodes {
	
	public void parse(ASMAbstractProperty originProperty, ASMEvent event) throws Exception;
	
}
