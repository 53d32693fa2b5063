/*
 * Describes a result object class, built on the reset-aware descriptor base. initDescriptor runs
 * the parent's setup, marks the id property invalid and, for AbstractAjaxNode subclasses, adds the
 * size field declared on that base class. filted also flags the node and item base classes, beyond
 * what the parent flags. Callers can resolve methods through the class hierarchy and look up
 * public constructors.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.support.models.AbstractAjaxNode;
import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.support.models.AbstractNode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 返回结果对象的描述类。
 *
 */
public final class ObjectDescriptorImpl
extends MappableClassDescriptor<ObjectPropertyAccessor>
implements ObjectDescriptor {
	
	/**
	 * Names of the properties marked invalid after initialization; only id is ever added.
	 */
	private final List<String> invalidProperties = new ArrayList<>(1);

	public ObjectDescriptorImpl(Class<?> objectClass){
		super(objectClass);
		invalidProperties.add("id");
	}
	
	@Override
	protected boolean filted(Class<?> cls) {
		return AbstractAjaxNode.class.equals(cls) ||
				AbstractNode.class.equals(cls) ||
				AbstractItem.class.equals(cls) ||
				super.filted(cls);
	}

	@Override
	public ObjectDescriptor initDescriptor() {
		// The loop below reads properties after the parent's initialization.
		super.initDescriptor();
		for(String ip : invalidProperties){
			ObjectPropertyAccessor pa = properties.get(ip);
			// A missing id property is skipped; parseProperty in this class creates
			// ObjectPropertyAccessorImpl instances, which the cast expects.
			if(null != pa){
				((ObjectPropertyAccessorImpl)pa).invalid();
			}
		}
		if(AbstractAjaxNode.class.isAssignableFrom(clazz)){
			addProperty("size", AbstractAjaxNode.class);
		}
		return this;
	}
	
	private void addProperty(String name, Class<?> cls){
		try {
			// Reads the field declared directly on cls and parses it like any other, replacing any
			// existing entry of the same name.
			properties.put(name, parseProperty(cls.getDeclaredField(name)));
		} catch (Exception e) {
			// A lookup or parse failure is only printed, leaving properties unchanged.
			e.printStackTrace();
		}
	}
	
	@Override
	protected ObjectPropertyAccessorImpl parseProperty(Field field) {
		return new ObjectPropertyAccessorImpl(this, field);
	}

	@Override
	public Method getMethod(String name, Class<?>...parameterTypes) throws Exception {
		Class<?> cc = clazz;
		// Tries each class from clazz upward, catching the lookup failure and moving to the
		// superclass; methods declared only on Object are never returned.
		while(true){
			try {
				return cc.getDeclaredMethod(name, parameterTypes);
			} catch (Exception ex) {
				cc = cc.getSuperclass();
				if(Object.class.equals(cc)) throw new NoSuchMethodException();
			}
		}
	}

	@Override
	public Constructor<?> getConstructor(Class<?>... parameterTypes) throws Exception {
		// Only public constructors are found.
		return clazz.getConstructor(parameterTypes);
	}
}
