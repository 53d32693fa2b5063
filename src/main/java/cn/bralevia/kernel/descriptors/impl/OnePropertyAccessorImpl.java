/*
 * Describes a property holding a single related entity, together with the relationship field name
 * passed at construction.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.descriptors.EmbeddedPropertyAccessor;
import cn.bralevia.kernel.descriptors.OnePropertyAccessor;

import java.lang.reflect.Field;

/**
 * 描述模型的单个实体作为属性的信息
 *
 */
public class OnePropertyAccessorImpl
	extends AbstractEntityPropertyAccessor
	implements OnePropertyAccessor {

	private final String relationshipFieldName;
	
	public OnePropertyAccessorImpl(
			Class<?> objectClass,
			String name,
			Field field,
			EmbeddedPropertyAccessor embeddedProperty,
			String relationshipFieldName) {
		super(objectClass,
				name,
				field,
				embeddedProperty);
		this.relationshipFieldName = relationshipFieldName;
	}
	
	@Override
	public boolean isAssignableFrom(Class<?> objectClass){
		// True when objectClass is the declared type or a subtype of it, so an instance of
		// objectClass fits the property.
		return type.isAssignableFrom(objectClass);
	}
	
	@Override
	public boolean isMaintainer(){
		// A null or empty relationship field name makes this accessor the maintainer.
		return relationshipFieldName == null || relationshipFieldName.isEmpty();
	}
}
