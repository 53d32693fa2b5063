/*
 * Base for a property copied from an entity getter to an object setter in the generated reader.
 * Calling init resolves both accessor methods and the property types. After that, the inherited
 * emitters load the source and target and invoke the getter and setter. The getter source may sit
 * behind a chain of nested getters given by toPre.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

abstract class AbstractReaderProperty extends ASMAbstractProperty implements PropertyReader{
	final ASMReaderBuilder builder;
	EntityPropertyAccessor entityProperty;
	ASMMethod omd;
	PropertyReaderInitialize toPre;

	AbstractReaderProperty(ASMReaderBuilder asmBuilder, String name, ObjectPropertyAccessor objectProperty, EntityPropertyAccessor entityProperty, PropertyReaderInitialize toPre) {
		this(asmBuilder, name, objectProperty);
		this.entityProperty = entityProperty;
		this.toPre = toPre;
	}

	AbstractReaderProperty(ASMReaderBuilder asmBuilder, String name, ObjectPropertyAccessor objectProperty) {
		super(name, objectProperty, false);
		this.builder = asmBuilder;
	}

	ASMMethod mappedProperty;

	@Override
	protected void visitGetter(MethodVisitor visitor) {
		this.mappedProperty.visitMethodInsn(visitor, Opcodes.INVOKEVIRTUAL, false);
	}

	@Override
	public PropertyReader init() {
		this.mappedProperty = new ASMMethod(Type.getInternalName(this.entityProperty.getOwnerClass()), this.entityProperty.getter());
		
		// The setter type drives parser selection, since AbstractPropertyParser.parse passes
		// setterType to internalParse; the getter type records what the entity returns.
		setterType = this.objectProperty.getType();
		getterType = this.entityProperty.getType();
		omd = new ASMMethod(builder.objectPath, this.objectProperty.setter());
		return this;
	}

	@Override
	protected void loadSetter(ASMEvent event) {
		event.writer.visitVarInsn(Opcodes.ALOAD, event.setterPoint);
	}

	@Override
	protected void loadGetter(ASMEvent event) {
		event.writer.visitVarInsn(Opcodes.ALOAD, event.getterPoint);
		// Leaves the intermediate entity on the stack, so that visitGetter's INVOKEVIRTUAL is
		// applied to the right owner object.
		if(null != toPre)
			toPre.loadGetter(event);
	}
	
	@Override
	protected void visitSetter(MethodVisitor visitor) {
		this.omd.visitMethodInsn(visitor, Opcodes.INVOKEVIRTUAL, false);
	}
	
}
