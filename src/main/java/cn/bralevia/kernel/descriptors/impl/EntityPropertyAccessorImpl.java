/*
 * Describes one property of an entity class by answering questions about the property's declared
 * type, held by the parent accessor in type: whether it is a persistable entity, a tree entity, a
 * List, a Set or a JPA embeddable. Construction only forwards its arguments to the parent.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.descriptors.EmbeddedPropertyAccessor;
import cn.bralevia.kernel.support.entities.EntityTree;
import cn.bralevia.kernel.support.entities.Persistable;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import javax.persistence.Embeddable;

/**
 * 实体的标准属性描述。
 *
 */
public class EntityPropertyAccessorImpl extends AbstractEntityPropertyAccessor {

	public EntityPropertyAccessorImpl(
			Class<?> objectClass,
			String name,
			Field field,
			EmbeddedPropertyAccessor embeddedProperty) {
		super(objectClass,
				name,
				field,
				embeddedProperty);
	}

	/**
	 * 不执行任何动作，始终返回<b>null</b>
	 * @param name 字段名
	 * @deprecated
	 */
	@Deprecated
	public EntityPropertyAccessorImpl nested(String name) {
		return null;
	}

	/**
	 * 是否树形结构实体
	 * @return 如果是则返回<b>true</b>
	 * @see {@link EntityTree}
	 * @deprecated
	 */
	@Deprecated
	public boolean isTreeEntity() {
		return EntityTree.class.isAssignableFrom(type);
	}
	
	public boolean isEntity() {
		// True when the declared type implements or extends Persistable, including Persistable
		// itself.
		return Persistable.class.isAssignableFrom(type);
	}

	public boolean isList(){
		return List.class.isAssignableFrom(type);
	}
	
	public boolean isSet(){
		return Set.class.isAssignableFrom(type);
	}

	public boolean isEmbeddable() {
		// Reads the JPA Embeddable annotation from the declared type, so a collection of
		// embeddables gives false because the collection type carries no such annotation.
		return type.isAnnotationPresent(Embeddable.class);
	}
}
