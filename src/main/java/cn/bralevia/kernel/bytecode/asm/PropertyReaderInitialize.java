/*
 * Contract for a property node that holds child properties, finds them by name or accessor, loads
 * its getter value and reports its type.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;

interface PropertyReaderInitialize  extends ASMProperty{

	void add(ASMProperty property);
	
	PropertyReaderInitialize get(Object name);
	
	void add(String name, PropertyReaderInitialize property);

	void loadGetter(ASMEvent event);

	PropertyReaderInitialize get(EntityPropertyAccessor accessor);
	
	Class<?> getType();
}
