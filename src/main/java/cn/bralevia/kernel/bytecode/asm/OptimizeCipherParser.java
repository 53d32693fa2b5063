/*
 * Emits bytecode that decrypts a cipher-annotated source value before assigning it, or copies the
 * value unchanged when CipherGenerator does not support the getter type. Each assignment builds an
 * instance from encrypt.path with cipher.value() as its one long constructor argument, then calls
 * its decrypt(String) or decrypt(long).
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.Cipher;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.support.CipherGenerator;

import org.springframework.asm.MethodVisitor;

class OptimizeCipherParser extends AbstractOptimizeProperty{
	final Cipher cipher;
	OptimizeCipherParser(ASMReaderBuilder builder, String name, ObjectPropertyAccessor objectProperty, NameMapped entityProperty, Cipher cipher) {
		super(builder, name, objectProperty, entityProperty);
		this.cipher = cipher;
	}

	@Override
	public void parseProperty(ASMEvent event) throws Exception {
		MethodVisitor reader = event.writer;
		// Emitted before any branch, so whatever loadSetter pushes sits beneath the value that
		// every path leaves on the stack for visitSetter.
		loadSetter(event);
		if(CipherGenerator.support(getterType)){
			if(String.class.equals(getterType)){
				ASMMethod encrypt = new ASMMethod(CipherGenerator.class, "decrypt", String.class);
				reader.visitTypeInsn(NEW, encrypt.path);
				reader.visitInsn(DUP);
				reader.visitLdcInsn(cipher.value());
				reader.visitMethodInsn(INVOKESPECIAL, encrypt.path, "<init>", "(J)V", false);
				loadGetter(event);
				visitGetter(reader);
				encrypt.visitMethodInsn(reader, INVOKEVIRTUAL, false);
			}else{
				ASMMethod encrypt = new ASMMethod(CipherGenerator.class, "decrypt", long.class);
				reader.visitTypeInsn(NEW, encrypt.path);
				reader.visitInsn(DUP);
				reader.visitLdcInsn(cipher.value());
				reader.visitMethodInsn(INVOKESPECIAL, encrypt.path, "<init>", "(J)V", false);
				loadGetter(event);
				visitGetter(reader);
				// Any Number getter is widened to long for decrypt(long). The long result is then
				// narrowed or boxed to match setterType, and other setter types receive the raw
				// long.
				reader.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Number", "longValue", "()J", false);
				encrypt.visitMethodInsn(reader, INVOKEVIRTUAL, false);
				if(int.class.equals(setterType)){
					// L2I keeps the low 32 bits, so a decrypted 4294967297 becomes 1.
					reader.visitInsn(L2I);
				}else if(Integer.class.equals(setterType)){
					reader.visitInsn(L2I);
					reader.visitMethodInsn(INVOKESTATIC, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;", false);
				}else if(Long.class.equals(setterType)){
					reader.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;", false);
				}
			}
		}else{
			loadGetter(event);
			visitGetter(reader);
		}
		visitSetter(reader);
	}
}
