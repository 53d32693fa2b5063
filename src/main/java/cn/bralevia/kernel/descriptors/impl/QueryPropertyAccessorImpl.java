/*
 * Describes one field of a query class as a search condition. The constructor resolves the queried
 * property path from ConditionField and the owning descriptor's prefix, and records the joins. It
 * also reads ConditionWith to name the next property, which QueryDescriptorImpl later links
 * through next. Reset lookups use the resolved path rather than the field name.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.annotations.QueryJoin;
import cn.bralevia.kernel.annotations.ResetProperty;
import cn.bralevia.kernel.annotations.condition.ConditionField;
import cn.bralevia.kernel.annotations.condition.ConditionWith;
import cn.bralevia.kernel.descriptors.QueryDescriptor;
import cn.bralevia.kernel.descriptors.QueryPropertyAccessor;
import cn.bralevia.kernel.util.StringHelper;

import java.lang.reflect.Field;

/**
 * query的一个描述
 *
 */
public final class QueryPropertyAccessorImpl
	extends MappablePropertyAccessor<QueryPropertyAccessor, QueryDescriptorImpl> 
	implements QueryPropertyAccessor {

	private QueryPropertyAccessor next;
	private String nextProperty;
	private ConditionWith with;
	private final QueryJoin[] joins;
	private final String propertyName;
	
	@Override
	public QueryPropertyAccessor next(QueryPropertyAccessor next) {
		this.next = next;
		return this.next;
	}

	public QueryPropertyAccessor next(){
		return next;
	}
	
	public boolean hasNext(){
		return null != next;
	}

	@Override
	public ResetProperty getPropertyReseter() {
		// Keyed by the resolved path, for example name for a field searchName, not by the raw
		// field name.
		return classDescriptor.getPropertyReseter(propertyName);
	}

	@Override
	public boolean isWith() {
		return null != with;
	}

	public QueryPropertyAccessorImpl(final QueryDescriptorImpl queryDescriptorImpl,
			Field field) {
		super(queryDescriptorImpl, field);
		with = field.getAnnotation(ConditionWith.class);
		if (null != with) {
			nextProperty = with.value();
		}
		ConditionField cf = field.getAnnotation(ConditionField.class);
		String propertyName;
		if (null != cf) {
			joins = cf.joins();
			propertyName = cf.value();
			// An empty value or a lone dot means the derived name; a leading dot appends a suffix
			// and a trailing dot prepends a path. With field searchName, .first gives name.first
			// and user. gives user.name; any other value is used unchanged.
			if (propertyName.isEmpty() || ".".equals(propertyName)) {
				propertyName = internalName(queryDescriptorImpl, field);
			} else if (propertyName.startsWith(".")) {
				propertyName = internalName(queryDescriptorImpl, field) + propertyName;
			} else if (propertyName.endsWith(".")) {
				propertyName = propertyName + internalName(queryDescriptorImpl, field);
			}
		} else {
			// Without ConditionField there are no joins, and getJoins returns null.
			joins = null;
			propertyName = internalName(queryDescriptorImpl, field);
		}
		this.propertyName = propertyName;
	}
	
	/**
	 * Strips the prefix and lowercases the next character, so prefix search turns searchName into
	 * name. A field equal to the prefix, or one not starting with it, keeps its own name.
	 */
	String internalName(final QueryDescriptorImpl queryDescriptorImpl, Field field){
		String propertyName = field.getName();
		String pv = queryDescriptorImpl.getPrefix();
		if (StringHelper.isNotEmpty(pv)) {
			if (propertyName.startsWith(pv)) {
				int sp = pv.length();
				int len = propertyName.length() - sp;
				if (len > 0) {
					char[] chs = propertyName.toCharArray();
					// chs[sp] exists because len > 0 guarantees at least one character after the
					// prefix.
					chs[sp] = Character.toLowerCase(chs[sp]);
					propertyName = new String(chs, sp, len);
				}
			}
		}
		return propertyName;
	}

	@Override
	public String getNextProperty() {
		return nextProperty;
	}

	@Override
	public String queryProperty() {
		return propertyName;
	}

	@Override
	public QueryJoin[] getJoins() {
		return joins;
	}

	@Override
	public QueryDescriptor getDescriptor() {
		return classDescriptor;
	}
}
