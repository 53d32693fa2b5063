/*
 * Emits the read code for a nested entity object and the properties under it. It guards every
 * child with a single null check on the nested object. The getter path is rebuilt by recursing
 * through toPre, so each level invokes its parent's getters before its own. Child initializers are
 * kept in the map, keyed by mapped name.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.asm.Label;
import org.springframework.asm.Opcodes;

abstract class AbstractPropertyReaderInitialize<EPA extends EntityPropertyAccessor> extends HashMap<String, PropertyReaderInitialize> implements PropertyReaderInitialize{
	final EPA accessor;
	final List<ASMProperty> properties = new ArrayList<>();
	final ASMMethod mappedGetter ;
	
	final PropertyReaderInitialize toPre;
	@Override
	public Class<?> getType() {
		return this.accessor.getType();
	}

	AbstractPropertyReaderInitialize(PropertyReaderInitialize toPre, EPA accessor) {
		// The small initial capacity is only a sizing hint; the map still grows as children are
		// added.
		super(2);
		this.accessor = accessor;
		this.toPre = toPre;
		this.mappedGetter = new ASMMethod(accessor.getOwnerClass(), accessor.getter());
	}

	@Override
	public void parseProperty( ASMEvent event) throws Exception{
		Label ifnull = new Label();
		// The root object is pushed here, and loadGetter turns it into the nested value; if that
		// value is null, the code for every listed property and child initializer is jumped over.
		event.writer.visitVarInsn(Opcodes.ALOAD, event.getterPoint);
		loadGetter(event);
		event.writer.visitJumpInsn(Opcodes.IFNULL, ifnull);
		for (ASMProperty ap : properties) {
			ap.parseProperty(event);
		}
		
		// Direct properties are emitted before the nested initializers, so the generated code
		// reads them in that order.
		for (PropertyReaderInitialize ap : values()) {
			ap.parseProperty(event);
		}
		
		event.writer.visitLabel(ifnull);
	}
	
	@Override
	public void loadGetter(ASMEvent event) {
		// Emits the parent getters first, so a two-level path produces root.a().b(); the caller
		// must already have pushed the root object.
		if(null != toPre) 
			toPre.loadGetter(event);
        mappedGetter.visitMethodInsn(event.writer, Opcodes.INVOKEVIRTUAL, false);
	}
	
	@Override
	public void add(ASMProperty property) {
		properties.add(property);
	}
	
	@Override
	public void add(String mappedName, PropertyReaderInitialize curr) {
		put(mappedName, curr);
	}

}
