/*
 * Describes a property that holds many related entities and keeps the relationship field name
 * given at construction. The element class is read once from the field's generic signature. The
 * other queries reflect on the declared collection type to decide list or set shape and to look up
 * its remove(int) and isEmpty methods.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.descriptors.EmbeddedPropertyAccessor;
import cn.bralevia.kernel.descriptors.ManyPropertyAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 多个实体对象的数据访问器
 *
 */
public class ManyPropertyAccessorImpl extends AbstractEntityPropertyAccessor
implements ManyPropertyAccessor{

	private final String relationshipFieldName;
	/**
	 * Stays null when the field's declared type has no type arguments, for example a raw List.
	 */
	private Class<?> actualType;
	
	public ManyPropertyAccessorImpl(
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
		Type ty = field.getGenericType();
		if(ty instanceof ParameterizedType){
			ParameterizedType pt = (ParameterizedType) ty;
			Type[] ts = pt.getActualTypeArguments();
			if(ts.length > 0){
				// Only the first type argument is used, so a field declared as List<Order> gives
				// Order.
				actualType = (Class<?>) ts[0];
			}
		}
	}

	@Override
	public Class<?> getActualType() {
		return actualType;
	}
	
	@Override
	public boolean isList(){
		// The check runs from the declared type toward ArrayList, so List or Collection qualify
		// while LinkedList does not.
		return type.isAssignableFrom(ArrayList.class);
	}
	
	@Override
	public boolean isSet(){
		return type.isAssignableFrom(HashSet.class);
	}
	
	@Override
	public boolean isInterface(){
		return type.isInterface();
	}

	@Override
	public Method removeMethod() throws Exception{
		// getDeclaredMethod sees only the methods the declared type itself declares, not inherited
		// ones, and throws NoSuchMethodException when there is none.
		return type.getDeclaredMethod("remove", int.class);
	}

	@Override
	public Method emptyMethod() throws Exception{
		return type.getDeclaredMethod("isEmpty");
	}

	public String getRelationshipFieldName() {
		return relationshipFieldName;
	}
}
