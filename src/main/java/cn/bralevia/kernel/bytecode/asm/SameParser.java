/*
 * Emits a direct copy: the getter value goes unchanged into the setter. The copy is skipped when
 * the value is null, the getter type is a reference and ignoreNull is set.
 */
package cn.bralevia.kernel.bytecode.asm;

import org.springframework.asm.Label;
import org.springframework.asm.Opcodes;

class SameParser implements PropertyParser{

	@Override
	public void parse(ASMAbstractProperty property, ASMEvent event) throws Exception {
		if(!property.getterType.isPrimitive() && property.ignoreNull){
			Label ifnull = new Label();
			property.loadGetter(event);
			property.visitGetter(event.writer);
			event.writer.visitJumpInsn(Opcodes.IFNULL, ifnull);
			
			$parse(property, event);
			
			event.writer.visitLabel(ifnull);
		}else{
			$parse(property, event);
		}
	}

	/**
	 * Order matters: the setter operand goes first so the getter value lies on top when
	 * visitSetter is emitted.
	 */
	private void $parse(ASMAbstractProperty property, ASMEvent event) {
		property.loadSetter(event);
		property.loadGetter(event);
		property.visitGetter(event.writer);
		property.visitSetter(event.writer);
	}
}
