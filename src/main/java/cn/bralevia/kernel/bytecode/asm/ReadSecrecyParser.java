/*
 * Emits bytecode that passes a non-null getter value to StringHelper.secrecy, together with the
 * annotation's value, first and last, and hands the result to the setter. The value is decrypted
 * first when a Cipher is given. A null getter value jumps past everything, so the setter is not
 * called.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.Cipher;
import cn.bralevia.kernel.annotations.Secrecy;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.support.CipherGenerator;
import cn.bralevia.kernel.util.StringHelper;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;

class ReadSecrecyParser extends AbstractReaderProperty{

	final Secrecy secrecy;
	final Cipher cipher;
	final ASMMethod method;

	ReadSecrecyParser(
		ASMReaderBuilder asmBuilder,
		String name,
		ObjectPropertyAccessor objectProperty,
		EntityPropertyAccessor entityProperty,
		PropertyReaderInitialize toPre,
		Secrecy secrecy,
		Cipher cipher
	) throws Exception {
		super(asmBuilder, name, objectProperty, entityProperty, toPre);
		this.secrecy = secrecy;
		this.cipher = cipher;
		// Resolved once per parser; the parameter types (String, char, int, int) fix the
		// descriptor used in parseProperty.
		this.method = new ASMMethod(StringHelper.class, "secrecy", String.class, char.class, int.class, int.class);
	}
	
	/**
	 * Index k holds the opcode that pushes k; pushInt uses it for values 0 to 5.
	 */
	final int[] iconstOpcodes = new int[]{
		Opcodes.ICONST_0, 
		Opcodes.ICONST_1, 
		Opcodes.ICONST_2, 
		Opcodes.ICONST_3, 
		Opcodes.ICONST_4, 
		Opcodes.ICONST_5};
	
	@Override
	public void parseProperty(ASMEvent event) throws Exception {
		MethodVisitor visitor = event.writer;
		Label ifnull = new Label();
		// The value is loaded here only for the null test, since IFNULL consumes it; it is loaded
		// again below for the call.
		loadGetter(event);
		visitGetter(visitor);
		visitor.visitJumpInsn(Opcodes.IFNULL, ifnull);
		loadSetter(event);
		if(null != cipher){
			// There is no support check on this path; the decrypt overload for String is always
			// used.
			ASMMethod decrypt = new ASMMethod(CipherGenerator.class, "decrypt", String.class);
			visitor.visitTypeInsn(Opcodes.NEW, decrypt.path);
			visitor.visitInsn(Opcodes.DUP);
			visitor.visitLdcInsn(cipher.value());
			visitor.visitMethodInsn(Opcodes.INVOKESPECIAL, decrypt.path, "<init>", "(J)V", false);
			loadGetter(event);
			visitGetter(visitor);
			decrypt.visitMethodInsn(visitor, Opcodes.INVOKEVIRTUAL, false);
		}else{
			loadGetter(event);
			visitGetter(visitor);
		}
		// Pushed as an int, this fills the char parameter of secrecy, since the JVM passes a char
		// as an int.
		pushInt(visitor, secrecy.value());
		pushInt(visitor, secrecy.first());
		pushInt(visitor, secrecy.last());
		method.visitMethodInsn(visitor, Opcodes.INVOKESTATIC, false);
		visitSetter(visitor);
		visitor.visitLabel(ifnull);
	}
	
	/**
	 * ICONST for 0 to 5, BIPUSH or SIPUSH when the value fits, and LDC for any other int.
	 */
	void pushInt(MethodVisitor visitor, int i){
		// Examples: 3 gives ICONST_3, -1 and 100 give BIPUSH, 1000 gives SIPUSH, and 40000 gives
		// LDC.
		if(i >= 0 && i < iconstOpcodes.length){
			visitor.visitInsn(iconstOpcodes[i]);
		}else if(i >= Byte.MIN_VALUE && i <= Byte.MAX_VALUE){
			visitor.visitIntInsn(Opcodes.BIPUSH, i);
		}else if(i >= Short.MIN_VALUE && i <= Short.MAX_VALUE){
			visitor.visitIntInsn(Opcodes.SIPUSH, i);
		}else{
			visitor.visitLdcInsn(Integer.valueOf(i));
		}
	}
}
