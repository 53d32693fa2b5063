/*
 * Emits bytecode that encrypts the getter value with a CipherGenerator built from the cipher value
 * and passes the result to the setter. Setter types that CipherGenerator does not support are
 * copied unchanged. Whether a null check is emitted depends on the setter type and ignoreNull.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.Cipher;
import cn.bralevia.kernel.support.CipherGenerator;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;

class WriteCipherParser implements PropertyParser{

	final Cipher cipher;
	
	WriteCipherParser(Cipher cipher) {
		this.cipher = cipher;
	}
	
	@Override
	public final void parse(ASMAbstractProperty propertyWriter, ASMEvent event) throws Exception {
		MethodVisitor writer = event.writer;
		// A primitive setter type, or ignoreNull turned off, emits the copy with no null test.
		if(!propertyWriter.setterType.isPrimitive() && propertyWriter.ignoreNull){
			Label ifnull = new Label();
			propertyWriter.loadGetter(event);
			propertyWriter.visitGetter(writer);
			writer.visitJumpInsn(Opcodes.IFNULL, ifnull);
			
			cipherParser(propertyWriter, event, writer);
			
			writer.visitLabel(ifnull);
		}else{
			cipherParser(propertyWriter, event, writer);
		}
	}
	
	void cipherParser(ASMAbstractProperty propertyWriter, ASMEvent event, MethodVisitor writer) throws Exception {
		propertyWriter.loadSetter(event);
		if(CipherGenerator.support(propertyWriter.setterType)){
			ASMMethod encrypt = new ASMMethod(CipherGenerator.class, "encrypt", propertyWriter.setterType);
			// The generator is constructed with the annotation's value as its single long
			// argument, descriptor (J)V. This happens before the getter value is pushed, so the
			// generator is the receiver of encrypt.
			writer.visitTypeInsn(Opcodes.NEW, encrypt.path);
			writer.visitInsn(Opcodes.DUP);
			writer.visitLdcInsn(cipher.value());
			writer.visitMethodInsn(Opcodes.INVOKESPECIAL, encrypt.path, "<init>", "(J)V", false);
			propertyWriter.loadGetter(event);
			propertyWriter.visitGetter(writer);
			encrypt.visitMethodInsn(writer, Opcodes.INVOKEVIRTUAL, false);
		}else{
			propertyWriter.loadGetter(event);
			propertyWriter.visitGetter(writer);
		}
		propertyWriter.visitSetter(writer);
	}
}
