/*
 * Keeps a property's name, its object accessor and the ignoreNull flag for code generation.
 * Subclasses supply four steps: loadSetter and loadGetter take an ASMEvent, while visitSetter and
 * visitGetter write straight into a MethodVisitor.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;

import org.springframework.asm.MethodVisitor;

abstract class ASMAbstractProperty implements ASMProperty{
	
	protected final String name;
	protected final ObjectPropertyAccessor objectProperty;
	protected final boolean ignoreNull;
	
	/**
	 * Neither type is assigned here, so both stay null until a subclass sets them.
	 */
	protected Class<?> getterType;
	protected Class<?> setterType;
	
	protected ASMAbstractProperty(String name, ObjectPropertyAccessor objectProperty, boolean ignoreNull){
		this.name = name;
		this.ignoreNull = ignoreNull;
		this.objectProperty = objectProperty;
	}
	
	protected abstract void loadSetter(ASMEvent event);
	protected abstract void visitSetter(MethodVisitor setter);
	
	protected abstract void loadGetter(ASMEvent event);
	protected abstract void visitGetter(MethodVisitor getter);
}
