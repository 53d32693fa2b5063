/*
 * Emits bytecode that reduces one entity-valued property to its id or name in the target property.
 * A Long target receives getId(), and a long target receives getId() unboxed with longValue. A
 * String target receives getName() for AbstractEntity subtypes, or otherwise getId() rendered with
 * Long.toString. For any other target type parseProperty emits nothing. init() must run first,
 * since it records both property types and the target setter.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.descriptors.OnePropertyAccessor;
import cn.bralevia.kernel.support.entities.AbstractEntity;

import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

class ReadEntityParser extends AbstractReaderProperty{

	ReadEntityParser(ASMReaderBuilder asmBuilder, String name, ObjectPropertyAccessor objectProperty, OnePropertyAccessor entityProperty, PropertyReaderInitialize toPre) {
		super(asmBuilder, name, objectProperty, entityProperty, toPre);
	}
	
	@Override
	public void parseProperty(ASMEvent event) throws Exception {
		if(Long.class.equals(setterType)){
			// Each branch pushes the setter's target first, then the source entity, then runs the
			// conversion, so the setter call finds both on the stack.
			loadSetter(event);
			loadGetter(event);
			event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(getterType), "getId", "()Ljava/lang/Long;", false);
			visitSetter(event.writer);
			
		}else if(String.class.equals(setterType)){
			loadSetter(event);
			loadGetter(event);
			// The getterType test happens while the code is generated, so one branch is emitted
			// per property.
			if(AbstractEntity.class.isAssignableFrom(getterType)){
				event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(getterType), "getName", "()Ljava/lang/String;");
			}else{
				event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(getterType), "getId", "()Ljava/lang/Long;");
				event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Long", "toString", "()Ljava/lang/String;");
			}
			visitSetter(event.writer);
		}else if(long.class.equals(setterType)){
			loadSetter(event);
			loadGetter(event);
			event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(getterType), "getId", "()Ljava/lang/Long;");
			event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Long", "longValue", "()J");
			visitSetter(event.writer);
		}
	}
	
	@Override
	public PropertyReader init() {
		setterType = objectProperty.getType();
		getterType = entityProperty.getType();
		omd = new ASMMethod(builder.objectPath, objectProperty.setter());
		return this;
	}
}
