/*
 * Property accessor for result object classes. It carries an invalid flag, which the owning
 * ObjectDescriptorImpl sets during initialization, and exposes the element type of generic fields.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ObjectPropertyAccessorImpl
extends MappablePropertyAccessor<ObjectPropertyAccessor, ObjectDescriptorImpl>
implements ObjectPropertyAccessor {

	private boolean invalid;
	
	public ObjectPropertyAccessorImpl(ObjectDescriptorImpl objectDescriptorImpl, Field field) {
		super(objectDescriptorImpl, field);
	}

	public void invalid(){
		invalid = true;
	}
	
	@Override
	public boolean isInvalid() {
		return invalid;
	}

	@Override
	public final Class<?> getActualType() {
		// Recomputed on each call from the generic signature: List<Item> gives Item, Map<K,V>
		// gives K, and a non-generic field gives null.
		Type ty = field.getGenericType();
		if(ty instanceof ParameterizedType){
			ParameterizedType pt = (ParameterizedType) ty;
			Type[] ts = pt.getActualTypeArguments();
			if(ts.length > 0){
				return (Class<?>) ts[0];
			}
		}
		return null;
	}

	@Override
	public ObjectDescriptor getDescriptor() {
		return classDescriptor;
	}
}
