/*
 * Single callback through which a property emits its generated code for an ASMEvent; it extends
 * Opcodes so implementers use opcode constants without a qualifier.
 */
package cn.bralevia.kernel.bytecode.asm;

import org.springframework.asm.Opcodes;

interface ASMProperty extends Opcodes{
	void parseProperty(ASMEvent event) throws Exception;
}
