/*
 * Emits bytecode that sets the target property to the result of a no-argument method, named by the
 * ValueReader annotation, called on the getter value. A primitive getter type emits nothing. For a
 * reference setter type, the call is skipped when the getter value is null.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.ValueReader;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;

import java.lang.reflect.Method;

import org.springframework.asm.Label;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

class ReadValueParser extends AbstractReaderProperty{

	final ValueReader valueReader;

	ReadValueParser(
		ASMReaderBuilder asmBuilder,
		String name,
		ObjectPropertyAccessor objectProperty,
		EntityPropertyAccessor entityProperty,
		PropertyReaderInitialize toPre,
		ValueReader valueReader
	) {
		super(asmBuilder, name, objectProperty, entityProperty, toPre);
		this.valueReader = valueReader;
	}
	
	@Override
	public void parseProperty(ASMEvent event) throws Exception {
		// A primitive has no method to invoke, so no code is emitted and the setter is left
		// untouched.
		if(getterType.isPrimitive()){
			return ;
		}
		// With a primitive setter there is no null guard around the call.
		if(setterType.isPrimitive()){
			readValue(event);
		}else{
			Label ifnull = new Label();
			loadGetter(event);
			visitGetter(event.writer);
			event.writer.visitJumpInsn(Opcodes.IFNULL, ifnull);
			readValue(event);
			event.writer.visitLabel(ifnull);
		}
	}

	private void readValue(ASMEvent event) throws Exception {
		// Methods declared on getterType itself are looked up first, then public inherited ones;
		// a missing name throws at generation time.
		Method method;
		try{
			method = getterType.getDeclaredMethod(valueReader.value());
		}catch(NoSuchMethodException e){
			method = getterType.getMethod(valueReader.value());
		}
		loadSetter(event);
		loadGetter(event);
		visitGetter(event.writer);
		String cp = Type.getInternalName(getterType), gn = method.getName(), gd = Type.getMethodDescriptor(method);
		// An interface owner needs INVOKEINTERFACE with the interface flag set; a class owner uses
		// INVOKEVIRTUAL.
		if(getterType.isInterface()){
			event.writer.visitMethodInsn(Opcodes.INVOKEINTERFACE, cp, gn, gd, true);
		}else{
			event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, cp, gn, gd, false);
		}
		visitSetter(event.writer);
	}
}
