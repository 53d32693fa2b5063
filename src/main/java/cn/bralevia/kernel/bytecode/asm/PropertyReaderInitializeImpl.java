/*
 * A property node keyed by each accessor's mapped name, whose child nodes are created on demand
 * and linked to the node that created them.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;

import java.util.Map;

class PropertyReaderInitializeImpl extends AbstractPropertyReaderInitialize<EntityPropertyAccessor> {
	
	PropertyReaderInitializeImpl(PropertyReaderInitialize toPre, EntityPropertyAccessor property) {
		super(toPre, property);
	}

	/**
	 * Root constructor: it has no predecessor and registers itself in initProperties under its
	 * mapped name.
	 */
	PropertyReaderInitializeImpl(Map<String, PropertyReaderInitialize> initProperties, EntityPropertyAccessor property) {
		super(null, property);
		initProperties.put(property.getMappedName(), this);
	}

	/**
	 * Repeated calls with one mapped name return the same stored child, created on the first
	 * request.
	 */
	@Override
	public PropertyReaderInitialize get(EntityPropertyAccessor property) {
		PropertyReaderInitialize rpi = get(property.getMappedName());
		if(null==rpi) {
			rpi = new PropertyReaderInitializeImpl((PropertyReaderInitialize) this, property);
			put(property.getMappedName(), rpi);
		}
		return rpi;
	}
}
