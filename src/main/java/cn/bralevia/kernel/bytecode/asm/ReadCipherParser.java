/*
 * Emits bytecode that copies one property from getter to setter. When CipherGenerator supports the
 * setter type, the value goes through CipherGenerator.decrypt; otherwise it is copied unchanged.
 * parseProperty adds a null guard for non-primitive setter types, and readValue emits the stack
 * sequence of the copy.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.Cipher;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.support.CipherGenerator;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;

class ReadCipherParser extends AbstractReaderProperty {

	/**
	 * Its value() is pushed as the constructor argument under the (J)V descriptor, so it has to be
	 * a long.
	 */
	final Cipher cipher;
	ReadCipherParser(ASMReaderBuilder asmBuilder, String name, ObjectPropertyAccessor objectProperty, EntityPropertyAccessor entity, PropertyReaderInitialize toPre, Cipher cipher) {
		super(asmBuilder, name, objectProperty, entity, toPre);
		this.cipher = cipher;
	}

	@Override
	public final void parseProperty(ASMEvent event) throws Exception {
		MethodVisitor reader = event.writer;
		// For an object setter type, a null getter value jumps past readValue, so the setter is
		// not called and decrypt never sees null.
		if(!setterType.isPrimitive()) {
			Label ifnull = new Label();
			loadGetter(event);
			visitGetter(reader);
			reader.visitJumpInsn(Opcodes.IFNULL, ifnull);
			
			readValue(event, reader);
			
			reader.visitLabel(ifnull);
		}else {
			readValue(event, reader);	
		}
	}
	
	void readValue(ASMEvent event, MethodVisitor reader) throws Exception{
		loadSetter(event);
		
		// Stack order is setter target, new generator, getter value; decrypt consumes the last
		// two, and its result goes to the setter.
		if(CipherGenerator.support(setterType)) {						
			ASMMethod decrypt = new ASMMethod(CipherGenerator.class, "decrypt", setterType);
			reader.visitTypeInsn(Opcodes.NEW, decrypt.path);
			reader.visitInsn(Opcodes.DUP);
			reader.visitLdcInsn(cipher.value());
			reader.visitMethodInsn(Opcodes.INVOKESPECIAL, decrypt.path, "<init>", "(J)V", false);
			loadGetter(event);
			visitGetter(reader);
			decrypt.visitMethodInsn(reader, Opcodes.INVOKEVIRTUAL, false);
		}else {
			loadGetter(event);
			visitGetter(reader);
			
		}
		
		visitSetter(reader);
	}
}
