/*
 * Emits bytecode that shortens a String property in place. When the value is non-null, a static
 * StringHelper method named by the Cutoff's type is called with the value and the Cutoff's length.
 * Its result is written back through the setter.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.Cutoff;
import cn.bralevia.kernel.util.StringHelper;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;

class ReadCutoffParser implements PropertyParser{

	final ASMMethod method;
	final Cutoff cutoff;
	
	ReadCutoffParser(Cutoff cutoff) throws Exception{
		this.cutoff = cutoff;
		method = new ASMMethod(StringHelper.class, cutoff.type().getValue(), String.class, int.class);
	}
	
	@Override
	public void parse(ASMAbstractProperty property, ASMEvent event) throws Exception {
		MethodVisitor visitor = event.writer;
		Label ifnull = new Label();
		property.loadGetter(event);
		property.visitGetter(visitor);
		// IFNULL consumes the value, so it is loaded again for the call; a null value skips the
		// rewrite.
		visitor.visitJumpInsn(Opcodes.IFNULL, ifnull);
		property.loadSetter(event);
		property.loadGetter(event);
		property.visitGetter(visitor);
		int length = cutoff.value();
		//BIPUSH only holds a signed byte
		if(length >= Byte.MIN_VALUE && length <= Byte.MAX_VALUE){
			visitor.visitIntInsn(Opcodes.BIPUSH, length);
		}else{
			visitor.visitLdcInsn(length);
		}
		method.visitMethodInsn(visitor, Opcodes.INVOKESTATIC, false);
		property.visitSetter(visitor);
		visitor.visitLabel(ifnull);
	}

}
