/*
 * Linked list of property names mapped to select columns, starting with a fixed id head at ordinal
 * 0. append walks to the tail and ignores a name that is already present. It resolves the accessor
 * directly or through a dotted path across nested entity descriptors. toString renders the list as
 * a select clause.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.DescriptorFactory;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;

class NameMapped{
	final int ordinal;
	final String name;//e.g.: fabrics.productCount
	final Class<?> entityType;//property's entity type(e.g.: Long)
	final Class<?> dbType;//boxed/number type used for the database value
	
	NameMapped next; 
	
	EntityPropertyAccessor propertyAccessor;

	//head
	NameMapped(){
		this.name = "id";
		this.ordinal = 0;
		this.entityType = Long.class;
		this.dbType = Number.class;
	}
	
	private NameMapped(int ordinal, String name, Class<?> entityType, Class<?> dbType){
		this.name = name;
		this.ordinal = ordinal;
		this.dbType = dbType;
		this.entityType = entityType;
	}
	
	NameMapped append(EntityDescriptor entityDescriptor, String name){
		// A duplicate returns the existing node, so its ordinal stays the same; appending "id"
		// returns the head.
		if(this.name.equals(name)) return this;
		if(null != next){
			return next.append(entityDescriptor, name);
		}
		
		EntityPropertyAccessor epa = entityDescriptor.get(name);
		if(null == epa){
			// Names containing '[' cannot be resolved here, so null is returned and nothing is
			// appended.
			if(name.indexOf('[') >= 0){
				return null;
			}
			String[] names = name.split("\\.");
			int len = names.length;
			if(len <= 1) return null;
			String mappedname = names[0];
			EntityPropertyAccessor pre = entityDescriptor.get(mappedname);
			if(null == pre)return null;
			EntityDescriptor ted = entityDescriptor;
			// First tries the longer dotted key on the current descriptor; otherwise it switches
			// to the descriptor of the previous property's type and looks up the segment alone.
			// For fabrics.productCount, productCount is looked up on the descriptor of the type of
			// fabrics.
			for(int i=1;i<len;i++){
				mappedname = mappedname + '.' + names[i];
				epa = ted.get(mappedname);
				if(null == epa){
					mappedname = names[i];
					ted = DescriptorFactory.entityDescriptor(pre.getType());
					
					epa = ted.get(mappedname);
					if(null == epa)return null;
				}
				pre = epa;
			}
		}
		Class<?> type = epa.getType(); 
		Class<?> dbType;
		// char maps to Character, boolean to Boolean, any other primitive (such as long) to
		// Number, and reference types to themselves.
		if(type.isPrimitive()){
			if(char.class.equals(type))dbType = Character.class;
			else if(boolean.class.equals(type))dbType = Boolean.class;
			else dbType = Number.class;
		}else{
			dbType = type;
		}
		// Ordinals follow list position, so the first name appended after the head gets 1.
		this.next = new NameMapped(ordinal + 1, name, type, dbType);
		next.propertyAccessor = epa;
		return next;
	}
	
	void toString(StringBuilder sb){
		// Produces " x.id, x.name" for a head followed by name, because the comma comes before
		// each next element's " x." prefix.
		sb.append(" x.").append(this.name);
		if(null != next)
			this.next.toString(sb.append(','));
	}
}
