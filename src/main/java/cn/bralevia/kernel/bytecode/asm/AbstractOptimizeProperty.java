/*
 * Base for reader properties that copy one element of a reference array into an object. The getter
 * side loads the array, indexes it by the mapped ordinal and casts the element to the database
 * type, and the setter side calls the object's setter. init sets both types, fails when the object
 * has no setter and returns this for chaining.
 */
package cn.bralevia.kernel.bytecode.asm;

import static org.springframework.asm.Opcodes.AALOAD;
import static org.springframework.asm.Opcodes.ALOAD;
import static org.springframework.asm.Opcodes.BIPUSH;
import static org.springframework.asm.Opcodes.CHECKCAST;
import static org.springframework.asm.Opcodes.ICONST_0;
import static org.springframework.asm.Opcodes.ICONST_1;
import static org.springframework.asm.Opcodes.ICONST_2;
import static org.springframework.asm.Opcodes.ICONST_3;
import static org.springframework.asm.Opcodes.ICONST_4;
import static org.springframework.asm.Opcodes.ICONST_5;
import static org.springframework.asm.Opcodes.INVOKEVIRTUAL;

import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;

/**
 * 抽象优化DAO属性
 */
abstract class AbstractOptimizeProperty extends ASMAbstractProperty implements PropertyReader{

	final NameMapped entityProperty;
	final ASMReaderBuilder builder;
	
	AbstractOptimizeProperty(ASMReaderBuilder builder, String name, ObjectPropertyAccessor objectProperty, NameMapped entityProperty){
		super(name, objectProperty, false);
		this.builder = builder;
		this.entityProperty = entityProperty;
	}
	
	@Override
	public PropertyReader init(){
		this.getterType = this.entityProperty.entityType;
		this.setterType = this.objectProperty.getType();
		// Fails at build time, because the generated code would have no setter to call.
		if(this.objectProperty.setter() == null){
			throw new RuntimeException(this.builder.objectPath +" setter is NULL 需补充setter");
		}
		this.omd = new ASMMethod(builder.objectPath, this.objectProperty.setter());
		return this;
	}
	
	ASMMethod omd;

	@Override
	protected void loadSetter(ASMEvent event) {
		event.writer.visitVarInsn(ALOAD, event.setterPoint);
	}

	@Override
	protected void visitSetter(MethodVisitor visitor) {
		omd.visitMethodInsn(visitor, INVOKEVIRTUAL, false);
	}

	@Override
	protected void loadGetter(ASMEvent event) {
		event.writer.visitVarInsn(ALOAD, event.getterPoint);
	}

	/**
	 * Expects the array reference on the stack; pushes the ordinal, and AALOAD replaces both with
	 * the element.
	 */
	void visitObject(MethodVisitor visitor){
		this.intInsn(visitor, this.entityProperty.ordinal);
		visitor.visitInsn(AALOAD);
	}
	
	/**
	 * Ordinals 0 to 5 use ICONST_n, other values that fit a signed byte BIPUSH, and LDC any
	 * other int.
	 */
	void intInsn(MethodVisitor visitor, int ordinal){
		// Example: ordinal 3 emits ICONST_3, 42 emits BIPUSH 42, -1 emits BIPUSH -1, and 300 emits
		// LDC 300.
		if(ordinal >= 0 && ordinal < this.iic.length){
			visitor.visitInsn(iic[ordinal]);
		}else if(ordinal >= Byte.MIN_VALUE && ordinal <= Byte.MAX_VALUE){
			visitor.visitIntInsn(BIPUSH, ordinal);
		}else{
			visitor.visitLdcInsn(ordinal);
		}
	}

	@Override
	protected void visitGetter(MethodVisitor visitor) {
		this.visitObject(visitor);
		// After AALOAD the element is typed Object, so it is cast to dbType before use.
		visitor.visitTypeInsn(CHECKCAST, Type.getInternalName(this.entityProperty.dbType));
	}
	
	/**
	 * Index n holds ICONST_n; intInsn uses it for ordinals 0 to 5.
	 */
	final int[] iic={ICONST_0, ICONST_1, ICONST_2, ICONST_3, ICONST_4, ICONST_5};
}
