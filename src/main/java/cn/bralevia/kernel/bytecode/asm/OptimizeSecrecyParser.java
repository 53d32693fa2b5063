/*
 * Emits bytecode that copies a String property from source to target with part of it masked. A
 * non-null source value is optionally passed through CipherGenerator.decrypt. It then goes through
 * the static StringHelper.secrecy(String, char, int, int) with the Secrecy annotation's value,
 * first and last, and the result is stored via the setter. A null source value leaves the target
 * untouched.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.Cipher;
import cn.bralevia.kernel.annotations.Secrecy;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.support.CipherGenerator;
import cn.bralevia.kernel.util.StringHelper;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;

class OptimizeSecrecyParser extends AbstractOptimizeProperty {

	final Cipher cipher;
	final Secrecy secrecy;
	final ASMMethod method;

	OptimizeSecrecyParser(
			ASMReaderBuilder builder,
			String cannonicalName,
			ObjectPropertyAccessor objectProperty,
			NameMapped entityProperty,
			Secrecy secrecy,
			Cipher cipher)
			throws Exception {
		super(builder, cannonicalName, objectProperty, entityProperty);
		this.cipher = cipher;
		this.secrecy = secrecy;
		method = new ASMMethod(StringHelper.class, "secrecy", String.class, char.class, int.class, int.class);
	}

	@Override
	public void parseProperty(ASMEvent event) throws Exception {
		MethodVisitor visitor = event.writer;
		Label ifnull = new Label();
		loadGetter(event);
		visitGetter(visitor);
		// Opcode 198 is IFNULL, so a null getter result skips the whole assignment; on the
		// non-null path the getter is invoked a second time to load the value again.
		visitor.visitJumpInsn(198, ifnull);
		loadSetter(event);
		if (null != cipher) {
			ASMMethod encrypt = new ASMMethod(CipherGenerator.class, "decrypt", String.class);
			// NEW and DUP, then the constructor taking a long (J) built from the cipher value; the
			// duplicated reference stays on the stack as the receiver of the INVOKEVIRTUAL (182)
			// decrypt call.
			visitor.visitTypeInsn(187, encrypt.path);
			visitor.visitInsn(89);
			visitor.visitLdcInsn(cipher.value());
			visitor.visitMethodInsn(183, encrypt.path, "<init>", "(J)V");
			loadGetter(event);
			visitGetter(visitor);
			encrypt.visitMethodInsn(visitor, 182, false);
		} else {
			loadGetter(event);
			visitGetter(visitor);
		}
		intInsn(visitor, secrecy.value());
		intInsn(visitor, secrecy.first());
		intInsn(visitor, secrecy.last());
		method.visitMethodInsn(visitor, 184, false);
		visitSetter(visitor);
		visitor.visitLabel(ifnull);
	}
}
