/*
 * Collects the ResetProperty annotations for a class once, at construction, into a map keyed by
 * property name that property accessors query later. The search covers the class, all its
 * interfaces and its superclasses, stopping before Object.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;
import cn.bralevia.kernel.descriptors.ClassPropertyAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 可重构vo结构的属性描述
 *
 * @param <T> 自定义属性类型
 */
abstract class MappableClassDescriptor<T extends ClassPropertyAccessor>
		extends AbstractClassDescriptor<T> {
	
	private final Map<String, ResetProperty> renames = new HashMap<>();

	protected MappableClassDescriptor(Class<?> clazz) {
		super(clazz);
		this.readReset(clazz);
	}
	
	/**
	 * Order matters: the class's own annotations are stored before those of its interfaces and
	 * superclasses, and putReset keeps the first entry per name, so a subclass overrides its
	 * ancestors.
	 */
	private void readReset(Class<?> clazz){
		ResetProperty pr = clazz.getAnnotation(ResetProperty.class);
		if(null != pr){
			putReset(pr);
		}
		ResetProperties prs = clazz.getAnnotation(ResetProperties.class);
		if(null != prs){
			for(ResetProperty tpr : prs.value()){
				putReset(tpr);
			}
		}
		Class<?>[] itfs = clazz.getInterfaces();
		for(Class<?> itf : itfs){
			readReset(itf);
		}
		Class<?> pre = clazz.getSuperclass();
		// Interfaces report a null superclass, which ends the recursion on that branch.
		if(null != pre){
			if(!Object.class.equals(pre)){
				readReset(pre);
			}
		}
	}
	
	private void putReset(ResetProperty pr){
		String name = pr.value();
		if(!renames.containsKey(name)){
			renames.put(name, pr);
		}
	}
	
	public ResetProperty getPropertyReseter(String key) {
		return renames.get(key);
	}
}
