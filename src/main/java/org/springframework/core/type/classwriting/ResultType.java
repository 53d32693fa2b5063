/*
 * Emits JVM bytecode, through ASM, for the body of a generated service method, and holds the
 * per-method state that subclasses build on. parser must run first: it records the parameters, the
 * parent and generated class names and any AutoTransform target, and opens the MethodVisitor that
 * every other helper appends to. Each helper emits one piece of a call sequence, such as a field
 * read, a call to __first or __list, or boxed parameters, and relies on the caller having pushed
 * the right operands. Slot 0 holds the receiver, so parameters start at slot 1, with long and
 * double taking two slots each.
 */
package org.springframework.core.type.classwriting;

import cn.bralevia.kernel.annotations.services.AutoTransform;
import cn.bralevia.kernel.annotations.services.From;
import cn.bralevia.kernel.annotations.services.Select;
import cn.bralevia.kernel.annotations.services.Where;
import cn.bralevia.kernel.bytecode.EntityReader;
import cn.bralevia.kernel.events.BaseEvent;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.filters.VisibleScopeFilter;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.models.Page;
import cn.bralevia.kernel.support.searcher.ISearcher;
import cn.bralevia.kernel.util.StringHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.asm.ClassWriter;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;
import org.springframework.core.type.ParameterMetadata;
import org.springframework.core.type.ServiceMethodMetadata;
import org.springframework.util.ClassUtils;

/**
 * 根据返回值判断是否需要当行转换，根据函数 @param 构建查询参数
 */
abstract class ResultType implements ServiceMethodParser, Opcodes{
	

	/** 查询语句 */
	String ql = "";
	/**
	 * Class name of the service method's return type, as reported by its metadata.
	 */
	String returnType;
	
	static final String annotation_select = Select.class.getName();
	static final String annotation_from = From.class.getName();
	static final String annotation_where = Where.class.getName();
	
	boolean isHasAutoTransform = false;
	/**
	 * Target class from AutoTransform; stays null when the annotation is absent or its value is
	 * Object.
	 */
	Class<?> clazz_transform;
	
	/**
	 * Class searched, with its superclasses, for __first and __list, and the owner those calls are
	 * emitted against.
	 */
	Class<?> parentClass;
	/**
	 * Internal name of the generated class, used as the owner of the GETFIELD reads.
	 */
	String classPath;
	
	ParameterMetadata[] parameters;
	int parameter_len;
	/**
	 * Highest local slot taken by the parameters: for (int, long, String) it is 3 + 1 = 4, the
	 * String sitting in slot 4 after the long fills slots 2 and 3.
	 */
	int var_index;
	/**
	 * Opened by parser; every _visit, _load and _constToStack helper writes into it, so parser
	 * must run first.
	 */
	MethodVisitor mWriter;
	
	@SuppressWarnings("unchecked")
	public boolean parser(ServiceMethodMetadata smm,Class<?> parentClass, Class<?> entityClass, Class<?> resultType, ClassWriter cw, String classPath,Object extension) throws Exception{
		// Both transform fields are reset here so a value from an earlier call never carries into
		// this one.
		isHasAutoTransform = smm.isAnnotated(AutoTransform.class.getName());
		clazz_transform = null;
		if(isHasAutoTransform){
			Map<String, Object> map = smm.getAnnotationAttributes(AutoTransform.class.getName());
			String autoTransform_val = map.get("value").toString();
			if(!autoTransform_val.equals("class java.lang.Object")){
				// Drops the first and last character of the attribute's string form, then turns
				// the path-style name into a dotted class name for Class.forName.
				autoTransform_val = autoTransform_val.substring(1, autoTransform_val.length() - 1);
				autoTransform_val = ClassUtils.convertResourcePathToClassName(autoTransform_val);
				clazz_transform = Class.forName(autoTransform_val);
			}
		}

		this.parentClass = parentClass;
		this.classPath = classPath;
		this.returnType = smm.getReturnType().getClassName();
		this.parameters = smm.getParameters();
		this.parameter_len = this.parameters.length;
		this.var_index = this.parameter_len + this._parameterJDCount();
		this.mWriter = smm.buildMethod(cw);
		this.mWriter.visitCode();
		return true;
	}
	
	/**
	 * Walks from parentClass up the superclass chain, stopping before Object, and returns the
	 * first declared match, private ones included; null when none declares it.
	 */
	protected Method _getDeclaredMethod(String methodName, Class<?>... parameterTypes) {  
        Method method = null;  
        for (Class<?> clazz = parentClass; clazz != Object.class; clazz = clazz.getSuperclass()) {  
            try {  
                method = clazz.getDeclaredMethod(methodName, parameterTypes);  
                return method;  
            } catch (Exception e) {  
                // not declared here, try the superclass
            } 
        }
        return null;
    }
	
	/**
	 * Same superclass walk as _getDeclaredMethod, for fields; null when no class below Object
	 * declares the name.
	 */
	public Field _getDeclaredField(String fieldName){
		Field field = null;
		for (Class<?> clazz = parentClass; clazz != Object.class; clazz = clazz.getSuperclass()) {  
            try {  
            	field = clazz.getDeclaredField(fieldName);
                return field;  
            } catch (Exception e) {  
                // not declared here, try the superclass
            } 
        }
        return null;
	}
	
	/**
	 * Picks the __first overload by parameter count to match what _loadParameters pushed: zero,
	 * one or two boxed Object arguments, or one Object[] for three or more. The receiver, a Class
	 * and a String must already be on the stack.
	 */
	protected void _visitMethodInsn__first() throws SecurityException, NoSuchMethodException{
		Method m__first = null;
		if(parameter_len == 0){
			m__first = _getDeclaredMethod("__first",Class.class,String.class);
		} else if(parameter_len == 1){
			m__first = _getDeclaredMethod("__first",Class.class,String.class,Object.class);
		} else if(parameter_len == 2){
			m__first = _getDeclaredMethod("__first",Class.class,String.class,Object.class,Object.class);
		} else if(parameter_len >= 3){
			m__first = _getDeclaredMethod("__first",Class.class,String.class,Object[].class);
		}
		mWriter.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(parentClass),
				m__first.getName(), Type.getMethodDescriptor(m__first));
	}
	
	protected void _visitMethodInsn__list() throws SecurityException, NoSuchMethodException{
		Method m__list = null;
		if(parameter_len == 0){
			m__list = _getDeclaredMethod("__list",Class.class,String.class);
		} else if(parameter_len == 1){
			m__list = _getDeclaredMethod("__list",Class.class,String.class,Object.class);
		} else if(parameter_len == 2){
			m__list = _getDeclaredMethod("__list",Class.class,String.class,Object.class,Object.class);
		} else if(parameter_len >= 3){
			m__list = _getDeclaredMethod("__list",Class.class,String.class,Object[].class);
		}
		mWriter.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(parentClass),
				m__list.getName(), Type.getMethodDescriptor(m__list));
	}
	
	/**
	 * Replaces the generated object on the stack with its searcher field; the generated class must
	 * declare that field with type ISearcher.
	 */
	protected void _visitFieldInsn_searcher() throws SecurityException, NoSuchFieldException, ClassNotFoundException{
		mWriter.visitFieldInsn(GETFIELD, classPath, "searcher",
				Type.getDescriptor(ISearcher.class));
	}
	
	/**
	 * Like _visitFieldInsn_searcher, reading the VisibleScopeFilter field scopeFilter.
	 */
	protected void _visitFieldInsn_scopeFilter() throws SecurityException, NoSuchFieldException{
		mWriter.visitFieldInsn(GETFIELD, classPath, "scopeFilter",
				Type.getDescriptor(VisibleScopeFilter.class));
	}
	
	/**
	 * Like _visitFieldInsn_searcher, reading the EntityManager field entityManager.
	 */
	protected void _visitFieldInsn_entityManager() throws SecurityException, NoSuchFieldException{
		mWriter.visitFieldInsn(GETFIELD, classPath, "entityManager",
				Type.getDescriptor(EntityManager.class));
	}
	
	/**
	 * Needs the searcher and a Class on the stack and leaves the EntityReader returned by
	 * getEntityReader.
	 */
	protected void _visitMethodInsn_getEntityReader() throws SecurityException, NoSuchMethodException, ClassNotFoundException{
		Class<ISearcher> ssClass = ISearcher.class;
		Method m_getEntityReader = ssClass.getDeclaredMethod("getEntityReader",Class.class);
		mWriter.visitMethodInsn(INVOKEINTERFACE,
				Type.getInternalName(ssClass), m_getEntityReader.getName(),
				Type.getMethodDescriptor(m_getEntityReader));
	}
	
	protected void _visitMethodInsn_properties() throws SecurityException, NoSuchMethodException{
		Class<EntityReader> erClass = EntityReader.class;
		Method m_properties = erClass.getDeclaredMethod("properties");
		mWriter.visitMethodInsn(INVOKEVIRTUAL,
				Type.getInternalName(erClass), m_properties.getName(),
				Type.getMethodDescriptor(m_properties));
	}
	
	/**
	 * The filter object, then a BaseEvent, EntityManager, StringBuilder and String, must be pushed
	 * in that order before this call.
	 */
	protected void _visitMethodInsn_filter() throws SecurityException, NoSuchMethodException{
		Class<VisibleScopeFilter> vsfClass = VisibleScopeFilter.class;
		Method m_filter = vsfClass.getDeclaredMethod("filter", BaseEvent.class, EntityManager.class, StringBuilder.class, String.class);
		mWriter.visitMethodInsn(INVOKEINTERFACE, Type.getInternalName(vsfClass),
				m_filter.getName(), Type.getMethodDescriptor(m_filter));
	}
	
	protected void _visitMethodInsn_read() throws SecurityException, NoSuchMethodException{
		Class<EntityReader> erClass = EntityReader.class;
		Method m_read = erClass.getDeclaredMethod("read", ReadEvent.class, Object.class);
		mWriter.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(erClass), m_read.getName(), Type.getMethodDescriptor(m_read));
	}
	
	/**
	 * Only the constructor call: an uninitialized Page reference from NEW, then a long and a List,
	 * must already be on the stack.
	 */
	protected void _visitMethodInsn_Page() throws SecurityException, NoSuchMethodException{
		Class<Page> pClass = Page.class;
		Constructor<Page> c_Page = pClass.getDeclaredConstructor(long.class,List.class);
		mWriter.visitMethodInsn(INVOKESPECIAL, Type.getInternalName(pClass),
				"<init>", Type.getConstructorDescriptor(c_Page));
	}
	
	/**
	 * 0 to 5 use the ICONST forms; larger values fall to BIPUSH, or SIPUSH above 127.
	 */
	protected void _constToStack(int i){
		int[] iconsts = {ICONST_0,ICONST_1,ICONST_2,ICONST_3,ICONST_4,ICONST_5};
		// Callers pass only counts and array indexes, which are never negative; 300 is past
		// Byte.MAX_VALUE and goes to SIPUSH.
		if(i < iconsts.length){
			mWriter.visitInsn(iconsts[i]);
		} else{
			mWriter.visitIntInsn(i <= Byte.MAX_VALUE ? BIPUSH : SIPUSH, i);
		}
	}
	
	/**
	 * Pushes parameter slot i as an Object: wrappers, String, Date and Object load with ALOAD,
	 * while each primitive loads with its typed opcode and is boxed through valueOf, so a long at
	 * slot 2 becomes LLOAD 2 then Long.valueOf.
	 */
	protected void _loadParameter(String type_desc,int i){
		String[] arr_object_type = {Type.getDescriptor(Byte.class),Type.getDescriptor(Short.class),Type.getDescriptor(Integer.class),
				Type.getDescriptor(Long.class),Type.getDescriptor(Float.class),Type.getDescriptor(Double.class),Type.getDescriptor(Character.class),
				Type.getDescriptor(Boolean.class),Type.getDescriptor(String.class),Type.getDescriptor(Date.class),Type.getDescriptor(Object.class)};
		List<String> object_type = Arrays.asList(arr_object_type);
		if(object_type.contains(type_desc)){
			mWriter.visitVarInsn(ALOAD, i);
		} else if(type_desc.equals(Type.getDescriptor(byte.class))){
			mWriter.visitVarInsn(ILOAD, i);
			mWriter.visitMethodInsn(INVOKESTATIC, "java/lang/Byte", "valueOf", "(B)Ljava/lang/Byte;");
		} else if(type_desc.equals(Type.getDescriptor(short.class))){
			mWriter.visitVarInsn(ILOAD, i);
			mWriter.visitMethodInsn(INVOKESTATIC, "java/lang/Short", "valueOf", "(S)Ljava/lang/Short;");
		} else if(type_desc.equals(Type.getDescriptor(int.class))){
			mWriter.visitVarInsn(ILOAD, i);
			mWriter.visitMethodInsn(INVOKESTATIC, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;");
		} else if(type_desc.equals(Type.getDescriptor(long.class))){
			mWriter.visitVarInsn(LLOAD, i);
			mWriter.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;");
		} else if(type_desc.equals(Type.getDescriptor(float.class))){
			mWriter.visitVarInsn(FLOAD, i);
			mWriter.visitMethodInsn(INVOKESTATIC, "java/lang/Float", "valueOf", "(F)Ljava/lang/Float;");
		} else if(type_desc.equals(Type.getDescriptor(double.class))){
			mWriter.visitVarInsn(DLOAD, i);
			mWriter.visitMethodInsn(INVOKESTATIC, "java/lang/Double", "valueOf", "(D)Ljava/lang/Double;");
		} else if(type_desc.equals(Type.getDescriptor(char.class))){
			mWriter.visitVarInsn(ILOAD, i);
			mWriter.visitMethodInsn(INVOKESTATIC, "java/lang/Character", "valueOf", "(C)Ljava/lang/Character;");
		} else if(type_desc.equals(Type.getDescriptor(boolean.class))){
			mWriter.visitVarInsn(ILOAD, i);
			mWriter.visitMethodInsn(INVOKESTATIC, "java/lang/Boolean", "valueOf", "(Z)Ljava/lang/Boolean;");
		} else {
			// Any other descriptor, such as an array or another class, is a reference and loads as
			// is.
			mWriter.visitVarInsn(ALOAD, i);
		}
	}
	
	/**
	 * Fewer than three parameters are pushed one by one; three or more are packed into a new
	 * Object[] to match the array overloads of __first and __list. arg_index follows real slots,
	 * so for (long, int, String) the array takes slots 1, 3 and 4.
	 */
	protected void _loadParameters(){
		if(parameter_len < 3)
		{
			for (int i = 0, arg_index = 0; i < parameter_len; i++, arg_index++) {
				_loadParameter(parameters[i].getType().getDescriptor(),
						arg_index + 1);
				if (_parameterIsJD(parameters[i])) {
					arg_index++;
				}
			}
		} else
		{
			_constToStack(parameter_len);
			mWriter.visitTypeInsn(ANEWARRAY, "java/lang/Object");
			for (int i = 0, arg_index = 0; i < parameter_len; i++, arg_index++) {
				// DUP keeps the array reference for the next element, since AASTORE consumes the
				// array, index and value.
				mWriter.visitInsn(DUP);
				_constToStack(i);
				_loadParameter(parameters[i].getType().getDescriptor(),
						arg_index + 1);
				if (_parameterIsJD(parameters[i])) {
					arg_index++;
				}
				mWriter.visitInsn(AASTORE);
			}
		}
		
	}
	
	/**
	 * Binds parameters from arg_offsets onward as positional parameters 1, 2, ... on the Query in
	 * slot index_query; slot counting starts at arg_offsets + 1, matching real slots when the
	 * skipped parameters are single-slot. With arg_offsets 1 and (Object, String, int) it binds 1
	 * to slot 2 and 2 to slot 3.
	 */
	protected void _setParameters(int index_query,int arg_offsets) throws SecurityException, NoSuchMethodException{
		Class<Query> tqClass = Query.class;
		Method m_setParameter = tqClass.getDeclaredMethod("setParameter", int.class, Object.class);
		
		for(int i = 0, arg_index = arg_offsets;i < parameter_len - arg_offsets;i++,arg_index++)
		{
			mWriter.visitVarInsn(ALOAD, index_query);
			_constToStack(i + 1);
			_loadParameter(parameters[i + arg_offsets].getType().getDescriptor(), arg_index+1);
			if(_parameterIsJD(parameters[i + arg_offsets])){
				arg_index++;
			}
			mWriter.visitMethodInsn(INVOKEINTERFACE,
					Type.getInternalName(tqClass),
					m_setParameter.getName(),
					Type.getMethodDescriptor(m_setParameter));
			// setParameter returns the Query, which is dropped to keep the stack balanced.
			mWriter.visitInsn(POP);
		}
	}
	
	/**
	 * long and double descriptors (J and D) take two local variable slots.
	 */
	protected boolean _parameterIsJD(ParameterMetadata parameter){
		String type_desc = parameter.getType().getDescriptor();
		return (type_desc.equals(Type.getDescriptor(long.class)) || type_desc.equals(Type.getDescriptor(double.class)));
	}
	
	private int _parameterJDCount(){
		int parameter_JDCount = 0;
		for(ParameterMetadata parameter : parameters){
			if(_parameterIsJD(parameter))
				parameter_JDCount++;
		}
		return parameter_JDCount;
	}
	
	/**
	 * True when StringHelper.getOccur reports more than one "x." in the select text and the text
	 * does not begin with a comma.
	 */
	protected boolean _isSelectMultiple(String select_val){
		return (StringHelper.getOccur(select_val,"x.") > 1) 
				&& (select_val.indexOf(",") != 0);
	}
	
	/**
	 * False for null, Persistable types, primitives, their wrappers, String, Date and Object; any
	 * other class, such as java.util.List, returns true.
	 */
	protected boolean _isNeedTransform(Class<?> resultType){
		if(null == resultType){
			return false;
		}
		String type_name = resultType.getName();
		String[] array_type = {Byte.class.getName(),Short.class.getName(),Integer.class.getName(),
				Long.class.getName(),Float.class.getName(),Double.class.getName(),Character.class.getName(),
				Boolean.class.getName(),String.class.getName(),Date.class.getName(),Object.class.getName(),
				byte.class.getName(),short.class.getName(),int.class.getName(),long.class.getName(),
				float.class.getName(),double.class.getName(),char.class.getName(),boolean.class.getName()};
		List<String> type = Arrays.asList(array_type);
		return !Persistable.class.isAssignableFrom(resultType) 
				&& !type.contains(type_name);
	}

}
