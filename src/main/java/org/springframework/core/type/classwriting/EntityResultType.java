/*
 * Emits the body of a service method that returns a Persistable entity: it assembles ql from the
 * select, from and where annotations, then generates code that passes the return class, ql and the
 * method arguments to a first-result helper and casts what comes back. Any other result type
 * returns false, so the next parser is tried.
 */
package org.springframework.core.type.classwriting;

import static org.springframework.asm.Opcodes.ALOAD;
import static org.springframework.asm.Opcodes.ARETURN;
import static org.springframework.asm.Opcodes.CHECKCAST;

import cn.bralevia.kernel.support.entities.Persistable;

import java.util.Map;

import org.springframework.asm.ClassWriter;
import org.springframework.core.type.ServiceMethodMetadata;
import org.springframework.util.ClassUtils;

class EntityResultType extends ResultType {
	@Override
	public boolean parser(ServiceMethodMetadata smm, Class<?> parentClass, Class<?> entityClass, Class<?> resultType,
			ClassWriter cw, String classPath, Object extension) throws Exception {
		if(null != resultType && Persistable.class.isAssignableFrom(resultType)) {
			super.parser(smm, parentClass, entityClass, resultType, cw, classPath, extension);

			if (smm.isAnnotated(annotation_select)) {
				final Map<String, Object> map = smm.getAnnotationAttributes(annotation_select);
				String select_val = map.get("value").toString();
				ql = "select " + select_val;
			} else {
				ql = "select x";
			}
			
			if(smm.isAnnotated(annotation_from)) {
				final Map<String, Object> map = smm.getAnnotationAttributes(annotation_from);
				String from_val = map.get("value").toString();
				from_val = from_val.substring(1, from_val.length() - 1);
				from_val = ClassUtils.convertResourcePathToClassName(from_val);
				ql += " from " + from_val + " x";
			} else {
				// Without a from annotation, entityClass is queried when the return type is
				// entityClass or one of its supertypes; otherwise returnType is used.
				if(resultType.isAssignableFrom(entityClass)) {
					ql += " from " + entityClass.getName() + " x";
				} else {
					ql += " from " + returnType + " x";
				}
			}

			if (smm.isAnnotated(annotation_where)) {
				final Map<String, Object> map = smm.getAnnotationAttributes(annotation_where);
				String where_val = map.get("value").toString();
				ql += " where " + where_val;
			}

			mWriter.visitVarInsn(ALOAD, 0);

			// The class constant of the declared return type is the first helper argument after
			// this.
			mWriter.visitLdcInsn(smm.getReturnType());
			mWriter.visitLdcInsn(ql);

			_loadParameters();
			
			//first
			_visitMethodInsn__first();
			// The helper result is cast to the declared return type so ARETURN matches the
			// method's descriptor.
			mWriter.visitTypeInsn(CHECKCAST, smm.getReturnType().getInternalName());
			mWriter.visitInsn(ARETURN);

			mWriter.visitMaxs(0, 0);
			mWriter.visitEnd();
			return true;
		}
		return false;
	}
}
