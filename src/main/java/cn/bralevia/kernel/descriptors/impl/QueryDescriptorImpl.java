/*
 * Describes a query class whose fields become search conditions, with a field-name prefix taken
 * from ConditionPrefix or defaulting to search. initDescriptor turns the parsed properties into an
 * ordered list of chain heads. Properties linked by ConditionWith are threaded through next
 * pointers behind their head instead of appearing on their own, and properties() returns that
 * list.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.annotations.condition.ConditionPrefix;
import cn.bralevia.kernel.descriptors.QueryDescriptor;
import cn.bralevia.kernel.descriptors.QueryPropertyAccessor;
import cn.bralevia.kernel.query.PageCondition;
import cn.bralevia.kernel.query.SearchCondition;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * query描述类
 *
 */
public final class QueryDescriptorImpl
	extends MappableClassDescriptor<QueryPropertyAccessor>
	implements QueryDescriptor {
	private final List<QueryPropertyAccessor> linkCache;
	private final String prefix;
	public QueryDescriptorImpl(Class<?> queryClass){
		super(queryClass);
		ConditionPrefix cp = queryClass.getAnnotation(ConditionPrefix.class);
		prefix = null == cp ? "search" : cp.value();
		linkCache = new ArrayList<>();
	}
	
	@Override
	public QueryDescriptor initDescriptor() {
		super.initDescriptor();
		List<String> hasCached = new ArrayList<>();
		// Iteration follows the properties map, and a property already reached through an earlier
		// chain is skipped. Each property therefore ends up either as a head in linkCache or as a
		// link in one chain.
		for(QueryPropertyAccessor qpd : properties.values()){
			String pn = qpd.getName();
			if(hasCached.contains(pn)){
				continue;
			}
			hasCached.add(pn);
			linkCache.add(qpd);
			QueryPropertyAccessor next = qpd;
			// Example: if a is with b and b is with c, visiting a links a to b to c and marks b
			// and c as seen, so neither becomes a head later. A chain stops at an unknown name or
			// at a property already seen, such as a head visited earlier.
			while(next.isWith()){
				QueryPropertyAccessor last = properties.get(next.getNextProperty());
				if(last == null){
					break; //下一个属性无对应关联信息，忽略
				}
				if(hasCached.contains(last.getName())){
					break; //已经被缓存过，不再需要
				}
				// next(last) returns last, which moves the walk one step along.
				next = next.next(last);
				hasCached.add(last.getName());
			}
		}
		return this;
	}
	
	@Override
	protected QueryPropertyAccessorImpl parseProperty(Field field) {
		return new QueryPropertyAccessorImpl(this, field);
	}
	
	@Override
	protected boolean filted(Class<?> cls) {
		return super.filted(cls)
				|| PageCondition.class.equals(cls)
				|| SearchCondition.class.equals(cls);
	}
	

	@Override
	public List<QueryPropertyAccessor> properties() {
		return linkCache;
	}

	@Override
	public String getPrefix() {
		return prefix;
	}
	
}
