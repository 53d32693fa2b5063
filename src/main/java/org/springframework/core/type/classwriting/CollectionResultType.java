/*
 * Emits the body of a service method whose return type is a Collection, choosing among three code
 * shapes. The query text is assembled into ql from the select, from and where annotations before
 * any code is emitted. When a transform applies, the generated code gets an entity reader, builds
 * the query through scopeFilter with the reader's property list, and converts each row through the
 * reader into a new ArrayList. When _isSelectMultiple accepts the select value, it runs ql
 * directly and returns the raw result list. Otherwise it hands the element class, ql and the
 * arguments to a list helper.
 */
package org.springframework.core.type.classwriting;

import static org.springframework.asm.Opcodes.ALOAD;
import static org.springframework.asm.Opcodes.ARETURN;
import static org.springframework.asm.Opcodes.ASTORE;
import static org.springframework.asm.Opcodes.CHECKCAST;
import static org.springframework.asm.Opcodes.DUP;
import static org.springframework.asm.Opcodes.GOTO;
import static org.springframework.asm.Opcodes.IFNE;
import static org.springframework.asm.Opcodes.INVOKEINTERFACE;
import static org.springframework.asm.Opcodes.INVOKESPECIAL;
import static org.springframework.asm.Opcodes.INVOKEVIRTUAL;
import static org.springframework.asm.Opcodes.NEW;
import static org.springframework.asm.Opcodes.POP;

import cn.bralevia.kernel.support.entities.Persistable;

import java.util.Collection;
import java.util.Map;

import org.springframework.asm.ClassWriter;
import org.springframework.asm.Label;
import org.springframework.asm.Type;
import org.springframework.core.type.ServiceMethodMetadata;
import org.springframework.util.ClassUtils;

class CollectionResultType extends ResultType {
	@Override
	public boolean parser(ServiceMethodMetadata smm, Class<?> parentClass, Class<?> entityClass, Class<?> resultType,
			ClassWriter cw, String classPath, Object extension) throws Exception {
		// Returns false for non-Collection results, so AbstractMetadataWriter offers the method to
		// the next parser.
		if(null != resultType && Collection.class.isAssignableFrom(resultType)) {
			super.parser(smm, parentClass, entityClass, resultType, cw, classPath, extension);

			// Set by AbstractMetadataWriter to the element class of the generic return type; it is
			// null for a raw Collection.
			Class<?> genericType = (Class<?>) extension;

			boolean auto_transform = isHasAutoTransform || _isNeedTransform(genericType);
			boolean select_multiple = false;

			if(!auto_transform) {
				// Without a transform, the default select of x returns the entities themselves; a
				// select value is copied verbatim after the keyword.
				if (smm.isAnnotated(annotation_select)) {
					Map<String, Object> map = smm.getAnnotationAttributes(annotation_select);
					String select_val = map.get("value").toString();
					ql = "select " + select_val;
					select_multiple = _isSelectMultiple(select_val);
				} else {
					ql = "select x";
				}

				if(smm.isAnnotated(annotation_from)) {
					final Map<String, Object> map = smm.getAnnotationAttributes(annotation_from);
					String from_val = map.get("value").toString();
					// Strips the first and last characters and turns slashes into dots, e.g.
					// Lcom/x/Order; becomes com.x.Order.
					from_val = from_val.substring(1, from_val.length() - 1);
					from_val = ClassUtils.convertResourcePathToClassName(from_val);
					ql += " from " + from_val + " x";
				} else {
					// With no from annotation, a Persistable element that entityClass extends or
					// equals queries entityClass, another Persistable element queries itself, and
					// a non-entity element falls back to entityClass.
					if(Persistable.class.isAssignableFrom(genericType)) {
						if(genericType.isAssignableFrom(entityClass)) {
							ql += " from " + entityClass.getName() + " x";
						} else {
							ql += " from " + genericType.getName() + " x";
						}
					} else {
						ql += " from " + entityClass.getName() + " x";
					}
				}
			} else { //return entityClass for Collection
				// The transform path leaves out the select clause, because the generated code
				// prepends select and the reader's property list at runtime.
				ql = " from " + entityClass.getName() + " x";
			}

			// The where value is appended verbatim to either form, so it can refer to the alias x.
			if (smm.isAnnotated(annotation_where)) {
				final Map<String, Object> map = smm.getAnnotationAttributes(annotation_where);
				String where_val = map.get("value").toString();
				ql += " where " + where_val;
			}

			if(auto_transform) {
		        //return detail.
				mWriter.visitVarInsn(ALOAD, 0);
				_visitFieldInsn_searcher();

				if(isHasAutoTransform && null != clazz_transform) {
					mWriter.visitLdcInsn(Type.getType(Type.getDescriptor(clazz_transform)));
				} else {
					mWriter.visitLdcInsn(Type.getType(Type.getDescriptor(genericType)));
				}
				_visitMethodInsn_getEntityReader();

				// Generated locals are numbered from var_index upward: +1 reader, +2 query, +3 raw
				// rows, +4 result list, +5 current row, +6 iterator, +7 converted item.
				int index_reader = var_index+1;
				mWriter.visitVarInsn(ASTORE, index_reader);

				mWriter.visitVarInsn(ALOAD, 0);
				_visitFieldInsn_scopeFilter();

				mWriter.visitVarInsn(ALOAD, 1);

				mWriter.visitVarInsn(ALOAD, 0);
				_visitFieldInsn_entityManager();
				//filter.

				mWriter.visitTypeInsn(NEW, "java/lang/StringBuilder"); //2
				mWriter.visitInsn(DUP);

				mWriter.visitTypeInsn(NEW, "java/lang/StringBuilder"); //3
				mWriter.visitInsn(DUP);
				mWriter.visitLdcInsn("select ");
				mWriter.visitMethodInsn(INVOKESPECIAL, "java/lang/StringBuilder", "<init>", "(Ljava/lang/String;)V"); //3
				mWriter.visitVarInsn(ALOAD, index_reader);

				_visitMethodInsn_properties();

				mWriter.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;"); //3
				mWriter.visitLdcInsn(ql);
				mWriter.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;"); //3
				mWriter.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "toString", "()Ljava/lang/String;"); //3
				mWriter.visitMethodInsn(INVOKESPECIAL, "java/lang/StringBuilder", "<init>", "(Ljava/lang/String;)V"); //3

				mWriter.visitLdcInsn("");

				// At this call the stack holds scopeFilter, the first method argument,
				// entityManager, the outer StringBuilder and an empty string; the returned query
				// is stored next.
				_visitMethodInsn_filter();

				int index_query = var_index+2;

				mWriter.visitVarInsn(ASTORE, index_query);

				_setParameters(index_query, 1); //for scopeFilter.

				int index_objs = var_index+3;
				mWriter.visitVarInsn(ALOAD, index_query);
				mWriter.visitMethodInsn(INVOKEINTERFACE, "javax/persistence/Query", "getResultList", "()Ljava/util/List;");
				mWriter.visitVarInsn(ASTORE, index_objs);

		        int index_rd = var_index+4;
				//List
				mWriter.visitTypeInsn(NEW, "java/util/ArrayList");
				mWriter.visitInsn(DUP);
				mWriter.visitMethodInsn(INVOKESPECIAL, "java/util/ArrayList", "<init>", "()V");
				mWriter.visitVarInsn(ASTORE, index_rd);

		        int index_iterator = var_index+6;
		        mWriter.visitVarInsn(ALOAD, index_objs);
		        mWriter.visitMethodInsn(INVOKEINTERFACE, "java/util/List", "iterator", "()Ljava/util/Iterator;");
		        mWriter.visitVarInsn(ASTORE, index_iterator);
		        
		        Label start = new Label();
		        Label loop = new Label();

		        // Jumping straight to the hasNext test means an empty result list never enters the
		        // body and the empty ArrayList is returned.
		        mWriter.visitJumpInsn(GOTO, start);                    //跳转到start起始点
		        mWriter.visitLabel(loop);
		        mWriter.visitVarInsn(ALOAD, index_iterator);
		        mWriter.visitMethodInsn(INVOKEINTERFACE, "java/util/Iterator", "next", "()Ljava/lang/Object;"); //4
				
		        int index_obj = var_index+5;
		        mWriter.visitVarInsn(ASTORE, index_obj);

		        int index_detail = var_index+7;
				mWriter.visitVarInsn(ALOAD, index_reader);
				mWriter.visitVarInsn(ALOAD, 1);
				mWriter.visitVarInsn(ALOAD, index_obj);

				// The stack holds reader, first method argument and raw row; the result is cast to
				// clazz_transform when a transform class is set, otherwise to the element class.
				_visitMethodInsn_read();
				if(isHasAutoTransform && null != clazz_transform) {
					mWriter.visitTypeInsn(CHECKCAST, ClassUtils.convertClassNameToResourcePath(clazz_transform.getName()));
				} else {
					mWriter.visitTypeInsn(CHECKCAST, ClassUtils.convertClassNameToResourcePath(genericType.getName()));
				}
		        mWriter.visitVarInsn(ASTORE, index_detail);

		        mWriter.visitVarInsn(ALOAD, index_rd);
		        mWriter.visitVarInsn(ALOAD, index_detail);

		        //list
		        mWriter.visitMethodInsn(INVOKEINTERFACE, "java/util/List", "add", "(Ljava/lang/Object;)Z");
		        // List.add leaves a boolean that is discarded to keep the stack balanced across
		        // the loop.
		        mWriter.visitInsn(POP);

				mWriter.visitLabel(start); //设置Start Label
				mWriter.visitVarInsn(ALOAD, index_iterator);
				mWriter.visitMethodInsn(INVOKEINTERFACE, "java/util/Iterator", "hasNext", "()Z"); //4
				mWriter.visitJumpInsn(IFNE, loop);                          //如果结果不为0，则跳转到loop
				mWriter.visitVarInsn(ALOAD, index_rd);
				mWriter.visitInsn(ARETURN);
			} else if(select_multiple) { //select
				mWriter.visitVarInsn(ALOAD, 0);
				_visitFieldInsn_entityManager();
				mWriter.visitLdcInsn(ql);
				mWriter.visitMethodInsn(INVOKEINTERFACE, "javax/persistence/EntityManager", "createQuery", "(Ljava/lang/String;)Ljavax/persistence/Query;");
				int index_query = this.var_index + 1;
				mWriter.visitVarInsn(ASTORE, index_query);
				
				_setParameters(index_query, 0);
				
				mWriter.visitVarInsn(ALOAD, index_query);
				mWriter.visitMethodInsn(INVOKEINTERFACE, "javax/persistence/Query", "getResultList", "()Ljava/util/List;");
				int index_list = this.var_index + 2;
				mWriter.visitVarInsn(ASTORE, index_list);

				mWriter.visitVarInsn(ALOAD, index_list);
				mWriter.visitInsn(ARETURN);
			} else {
				// Pushes this, the element class constant, ql and the method arguments, then calls
				// the list helper and returns its result.
				mWriter.visitVarInsn(ALOAD, 0);

				mWriter.visitLdcInsn(Type.getType(Type.getDescriptor(genericType)));
				mWriter.visitLdcInsn(ql);
				_loadParameters();

				_visitMethodInsn__list();
				mWriter.visitInsn(ARETURN);
			}

			mWriter.visitMaxs(0, 0);
			mWriter.visitEnd();
			// Tells the caller to stop trying further parsers for this method.
			return true;
		}
		return false;
	}
}
