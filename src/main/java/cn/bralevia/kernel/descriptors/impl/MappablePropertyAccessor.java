/*
 * Base for property accessors that belong to a MappableClassDescriptor, adding type tests and
 * option-array support. getOptionArray builds an IOptionArray from the field's OptionArray
 * annotation. When the field has none, it uses the class-level ResetProperty for this property
 * instead, then applies the field's OptionExclude settings to blank out entries.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.IOptionArray;
import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.OptionExclude;
import cn.bralevia.kernel.annotations.ResetProperty;
import cn.bralevia.kernel.descriptors.ClassPropertyAccessor;

import java.lang.reflect.Field;

import org.springframework.util.ClassUtils;

abstract class MappablePropertyAccessor<T extends ClassPropertyAccessor, 
	C extends MappableClassDescriptor<T>>
		extends AbstractPropertyAccessor {
	
	protected final C classDescriptor;

	protected MappablePropertyAccessor(final C classDescriptor, Field field) {
		super(classDescriptor.clazz, field);
		this.classDescriptor = classDescriptor;
	}

	public ResetProperty getPropertyReseter() {
		return classDescriptor.getPropertyReseter(getName());
	}
	
	public boolean isNumber(){
		// Spring's ClassUtils maps primitives to their wrappers, so int and double count as
		// numbers, as do Integer and BigDecimal.
		return ClassUtils.isAssignable(Number.class, type);
	}
	
	public boolean isBoolean(){
		return boolean.class.equals(type) || Boolean.class.equals(type);
	}

	private class OptionArrayImpl implements IOptionArray{
		final OptionArray oa;
		final int length;
		int[] excludes;
		int start, end;
		String replace = "";
		
		OptionArrayImpl(OptionArray oa, OptionExclude oe){
			this.oa = oa;
			length = oa.value().length;
			if(null != oe){
				excludes = oe.value();
				start = oe.start();
				end = oe.end();
				replace = oe.replace();
			}
			// Bounds are clamped: with 5 options, a start of 7 or -1 becomes 0 and an end of 0 or
			// 9 becomes 5, so an absent OptionExclude keeps the full range.
			if(start >= length || start < 0){
				start = 0;
			}
			if(end > length || end<= 0){
				end = length;
			}
		}
		
		@Override
		public String[] mergeArray() {
			// 注解的数组值每次调用都返回副本，因此必须返回修改后的这一份
			String[] oavs = oa.value();
			// Without an OptionExclude, excludes stays null and the values come back unchanged;
			// start and end trimming only applies together with excludes.
			if(null != excludes){
				for(int exclude : excludes){
					if(exclude>=0 && exclude<length){
						oavs[exclude] = replace;
					}
				}
				// Example: values a,b,c,d,e with excludes {2}, start 1, end 4 and replace "-"
				// merge to -,b,-,d,-.
				for(int i=0;i<start;i++){
					oavs[i] = replace;
				}
				for(int i=end;i<length;i++){
					oavs[i] = replace;
				}
			}
			return oavs;
		}
		
		@Override
		public int offset() {
			return oa.offset();
		}

		@Override
		public String[] array() {
			return oa.value();
		}

		@Override
		public String overflow() {
			return oa.overflow();
		}

		@Override
		public int[] excludes() {
			return excludes;
		}

		@Override
		public int start() {
			return start;
		}

		@Override
		public int end() {
			return end;
		}

		@Override
		public String replace() {
			return replace;
		}
	}
	
	/**
	 * The field annotation wins. The ResetProperty fallback is used only when the field annotation
	 * is missing or empty, and null is returned when neither supplies a value. OptionExclude is
	 * always read from the field.
	 */
	public IOptionArray getOptionArray() {
		OptionArray oa = field.getAnnotation(OptionArray.class);
		if(null == oa || oa.value().length == 0){
			final ResetProperty rp = classDescriptor.getPropertyReseter(getName());
			if(rp == null || rp.options().value().length <= 0) return null;
			oa = rp.options();
		}
		OptionExclude oe = field.getAnnotation(OptionExclude.class);
		return new OptionArrayImpl(oa, oe);
	}
	
	public boolean is(Class<?> type){
		// Exact match only: neither a subtype nor the wrapper of a primitive counts.
		return type.equals(this.type);
	}

	public boolean is(Class<?>...types) {
		// Returns false for an empty argument list.
		for(Class<?> type : types){
			if(type.equals(this.type)) return true;
		}
		return false;
	}
}
