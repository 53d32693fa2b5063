/*
 * Emits the bytecode body of a generated query method that returns a single value. A query string
 * is built from the method metadata's select, from and where annotations, or from the entity
 * class. One of three code shapes is then written. The auto-transform shape reads the first row of
 * a scope-filtered query through an entity reader. The plain-object shape hands the query to the
 * inherited first-row helper and casts the result to the declared return type. The primitive shape
 * unboxes that helper's result to the primitive named by the extension argument. All instructions
 * go to the inherited mWriter, and the local slots it allocates are offsets from the inherited
 * var_index.
 */
package org.springframework.core.type.classwriting;

import java.util.List;
import java.util.Map;

import javax.persistence.Query;

import org.springframework.asm.ClassWriter;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;
import org.springframework.core.type.ServiceMethodMetadata;
import org.springframework.util.ClassUtils;

class ObjectResultType extends ResultType{

	/**
	 * Returns true on every path that does not throw. Which of the three branches runs depends on
	 * auto_transform, resultType and extension, checked in that order.
	 */
	@Override
	public boolean parser(
			ServiceMethodMetadata smm,
			Class<?> parentClass,
			Class<?> entityClass,
			Class<?> resultType,
			ClassWriter cw,
			String classPath,
			Object extension
			) throws Exception {
		
		super.parser(smm, parentClass, entityClass, resultType, cw, classPath, extension);

		// When true, the select clause is left out here and built at runtime from the entity
		// reader's properties instead of from the select annotation.
		boolean auto_transform = this.isHasAutoTransform || this._isNeedTransform(resultType);

		if(!auto_transform){
			if(smm.isAnnotated(ResultType.annotation_select)){
				Map<String,Object> map = smm.getAnnotationAttributes(ResultType.annotation_select);
				String select_val = map.get("value").toString();
				// The annotation value is inserted verbatim. For example, a value of x.name gives
				// "select x.name".
				ql = "select " + select_val;
			}else{
				ql = "select x";
			}
			
			if(smm.isAnnotated(ResultType.annotation_from)){
				Map<String,Object> map = smm.getAnnotationAttributes(ResultType.annotation_from);
				String from_val = map.get("value").toString();
				// The value's string form loses its first and last characters and then has slashes
				// turned into dots. For example, "Lcom/acme/Order;" becomes "com/acme/Order" and
				// then "com.acme.Order". The alias x is always appended, so the select and where
				// clauses can refer to it.
				from_val = from_val.substring(1, from_val.length() - 1);
				from_val = ClassUtils.convertResourcePathToClassName(from_val);
				
				ql += " from " + from_val + " x";
			}else{
				ql += " from " + entityClass.getName() + " x";
			}
		}else{
			// Only the from clause is stored, with a leading space, because the generated code
			// prepends "select " plus the reader's properties at runtime.
			ql = " from " + entityClass.getName() + " x";
		}
		
		if(smm.isAnnotated(ResultType.annotation_where)){
			Map<String,Object> map = smm.getAnnotationAttributes(ResultType.annotation_where);
			String where_val = map.get("value").toString();
			// The where value is appended verbatim in both modes, after the from clause.
			ql += " where " + where_val;
		}

		if(auto_transform){
			// The generated code fetches an entity reader from the searcher field for the
			// transform class when one is set, and otherwise for resultType.
			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			_visitFieldInsn_searcher();
			
			if(this.isHasAutoTransform && null != this.clazz_transform)
				mWriter.visitLdcInsn(Type.getType(Type.getDescriptor(clazz_transform)));
			else
				mWriter.visitLdcInsn(Type.getType(Type.getDescriptor(resultType)));
			
			_visitMethodInsn_getEntityReader();
			// Locals sit above var_index: +1 holds the reader, +2 the filtered query and +3 the
			// first row.
			int index_reader = var_index + 1;
			mWriter.visitVarInsn(Opcodes.ASTORE, index_reader);
			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			_visitFieldInsn_scopeFilter();
			
			mWriter.visitVarInsn(Opcodes.ALOAD, 1);

			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			_visitFieldInsn_entityManager();

			// Two StringBuilders are used. The inner one builds "select " + properties() + ql. The
			// outer one is constructed from that string and is the value passed on to the filter.
			mWriter.visitTypeInsn(Opcodes.NEW,Type.getInternalName(StringBuilder.class));
			mWriter.visitInsn(Opcodes.DUP);
			mWriter.visitTypeInsn(Opcodes.NEW,Type.getInternalName(StringBuilder.class));
			mWriter.visitInsn(Opcodes.DUP);
			mWriter.visitLdcInsn("select ");
			mWriter.visitMethodInsn(Opcodes.INVOKESPECIAL,Type.getInternalName(StringBuilder.class),"<init>","(Ljava/lang/String;)V");
			mWriter.visitVarInsn(Opcodes.ALOAD, index_reader);
			_visitMethodInsn_properties();
			mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL,Type.getInternalName(StringBuilder.class),"append","(Ljava/lang/String;)Ljava/lang/StringBuilder;");
			mWriter.visitLdcInsn(ql);
			mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL,Type.getInternalName(StringBuilder.class),"append","(Ljava/lang/String;)Ljava/lang/StringBuilder;");
			mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL,Type.getInternalName(StringBuilder.class),"toString","()Ljava/lang/String;");
			mWriter.visitMethodInsn(Opcodes.INVOKESPECIAL,Type.getInternalName(StringBuilder.class),"<init>","(Ljava/lang/String;)V");
			// With this constant pushed, the stack holds the scopeFilter, argument 1, the
			// entityManager, the outer StringBuilder and "". The filter call consumes these and
			// leaves the query that is stored next.
			mWriter.visitLdcInsn("");
			
			_visitMethodInsn_filter();
			int index_query = var_index + 2;
			mWriter.visitVarInsn(Opcodes.ASTORE, index_query);
			
			//_set_parameter
			_setParameters(index_query, 1);

			mWriter.visitVarInsn(Opcodes.ALOAD, index_query);
			// Only the first element of the result list is used. On an empty list, List.get(0)
			// throws IndexOutOfBoundsException from the generated method.
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE,Type.getInternalName(Query.class),"getResultList","()Ljava/util/List;");
			mWriter.visitInsn(Opcodes.ICONST_0);
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE,Type.getInternalName(List.class),"get","(I)Ljava/lang/Object;");
			
			int index_obj = var_index + 3;
			mWriter.visitVarInsn(Opcodes.ASTORE, index_obj);
			
			//push data for method read()
			mWriter.visitVarInsn(Opcodes.ALOAD, index_reader);
			// Argument 1 is passed to the reader's read call as well as to the scope filter above.
			mWriter.visitVarInsn(Opcodes.ALOAD, 1);
			mWriter.visitVarInsn(Opcodes.ALOAD, index_obj);
			//end push data
			
			_visitMethodInsn_read();
			// The cast targets the transform class when one is set, and otherwise the declared
			// return type, so the value reaching ARETURN has a matching static type.
			if(this.isHasAutoTransform && null != this.clazz_transform)
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, ClassUtils.convertClassNameToResourcePath(clazz_transform.getName()));
			else
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, smm.getReturnType().getInternalName());

			mWriter.visitInsn(Opcodes.ARETURN);
		}else if(null != resultType && null == extension){
			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			
			// The helper receives the return type as a class constant, then the query string, then
			// whatever _loadParameters pushes.
			mWriter.visitLdcInsn(smm.getReturnType());
			
			mWriter.visitLdcInsn(ql);
			_loadParameters();
			_visitMethodInsn__first();
			
			mWriter.visitTypeInsn(Opcodes.CHECKCAST, smm.getReturnType().getInternalName());
			mWriter.visitInsn(Opcodes.ARETURN);
		}else{
			// The extension's string form is compared with primitive names such as "int". Each
			// branch asks the helper for the wrapper class, casts to it, unboxes, and returns with
			// the opcode for that primitive. Byte, short, char and boolean use IRETURN because the
			// JVM returns them as int.
			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			
			String return_type = extension.toString();
			if(return_type.equals(byte.class.getName())){
				mWriter.visitLdcInsn(Type.getType(Byte.class));
				mWriter.visitLdcInsn(ql);
				_loadParameters();
				_visitMethodInsn__first();
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(Byte.class));
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(Byte.class), "byteValue", "()B");
				mWriter.visitInsn(Opcodes.IRETURN);
			}else if(return_type.equals(short.class.getName())){
				mWriter.visitLdcInsn(Type.getType(Short.class));
				mWriter.visitLdcInsn(ql);
				_loadParameters();
				_visitMethodInsn__first();
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(Short.class));
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(Short.class), "shortValue", "()S");
				mWriter.visitInsn(Opcodes.IRETURN);
			}else if(return_type.equals(int.class.getName())){
				mWriter.visitLdcInsn(Type.getType(Integer.class));
				mWriter.visitLdcInsn(ql);
				_loadParameters();
				_visitMethodInsn__first();
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(Integer.class));
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(Integer.class), "intValue", "()I");
				mWriter.visitInsn(Opcodes.IRETURN);
			}else if(return_type.equals(long.class.getName())){
				mWriter.visitLdcInsn(Type.getType(Long.class));
				mWriter.visitLdcInsn(ql);
				_loadParameters();
				_visitMethodInsn__first();
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(Long.class));
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(Long.class), "longValue", "()J");
				// Long uses LRETURN, float uses FRETURN and double uses DRETURN, unlike the
				// int-sized types.
				mWriter.visitInsn(Opcodes.LRETURN);
			}else if(return_type.equals(float.class.getName())){
				mWriter.visitLdcInsn(Type.getType(Float.class));
				mWriter.visitLdcInsn(ql);
				_loadParameters();
				_visitMethodInsn__first();
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(Float.class));
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(Float.class), "floatValue", "()F");
				mWriter.visitInsn(Opcodes.FRETURN);
			}else if(return_type.equals(double.class.getName())){
				mWriter.visitLdcInsn(Type.getType(Double.class));
				mWriter.visitLdcInsn(ql);
				_loadParameters();
				_visitMethodInsn__first();
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(Double.class));
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(Double.class), "doubleValue", "()D");
				mWriter.visitInsn(Opcodes.DRETURN);
			}else if(return_type.equals(char.class.getName())){
				mWriter.visitLdcInsn(Type.getType(Character.class));
				mWriter.visitLdcInsn(ql);
				_loadParameters();
				_visitMethodInsn__first();
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(Character.class));
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(Character.class), "charValue", "()C");
				mWriter.visitInsn(Opcodes.IRETURN);
			}else if(return_type.equals(boolean.class.getName())){
				mWriter.visitLdcInsn(Type.getType(Boolean.class));
				mWriter.visitLdcInsn(ql);
				_loadParameters();
				_visitMethodInsn__first();
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(Boolean.class));
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(Boolean.class), "booleanValue", "()Z");
				mWriter.visitInsn(Opcodes.IRETURN);
			}
		}
		
		// ASM expects visitMaxs before visitEnd to close the method body.
		mWriter.visitMaxs(0, 0);
		mWriter.visitEnd();
		return true;
	}

}
