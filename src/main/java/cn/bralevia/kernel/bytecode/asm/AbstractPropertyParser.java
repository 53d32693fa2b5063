/*
 * Chain of parsers that emit bytecode for copying one property. Each parser tries internalParse
 * and, when it declines, passes the property to its next link. The class also emits the shared
 * tail of a null check, which either skips the property or sets it to null.
 */
package cn.bralevia.kernel.bytecode.asm;

import org.springframework.asm.Label;
import org.springframework.asm.Opcodes;

abstract class AbstractPropertyParser implements PropertyParser{
	AbstractPropertyParser next;
	/**
	 * Stores this parser as the argument's successor and returns the argument, so a.next(b) yields
	 * b whose next is a; a chain built this way tries the most recently linked parser first.
	 */
	AbstractPropertyParser next(AbstractPropertyParser next){
		next.next = this;
		return next;
	}

	abstract boolean internalParse(ASMAbstractProperty property, Class<?> valueType, ASMEvent event) throws Exception;
	
	@Override
	public void parse(ASMAbstractProperty property, ASMEvent event) throws Exception {
		// A false return means this parser does not handle the setter type; at the end of the
		// chain nothing is emitted.
		if(!internalParse(property, property.setterType, event)){
			if(null != next) next.parse(property, event);
		}
	}

	void $else_end(ASMAbstractProperty property, ASMEvent event, Label ifnull) {
		if(property.ignoreNull){
			event.writer.visitLabel(ifnull);
		}else{
			//otherwise(for else)
			Label ifelse = new Label();
			// Jumps over the null branch so that the non-null path does not also run the null
			// assignment.
			event.writer.visitJumpInsn(Opcodes.GOTO, ifelse);
			
			event.writer.visitLabel(ifnull);
			property.loadSetter(event);
			event.writer.visitInsn(Opcodes.ACONST_NULL);
			property.visitSetter(event.writer);
			
			event.writer.visitLabel(ifelse);
		}
	}

}
