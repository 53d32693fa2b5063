/*
 * Emits the body of a generated method that returns a Page, holding one page of rows and the total
 * row count. It returns false without emitting anything unless the declared result type is Page or
 * a subtype. It builds a row query and a "select count(x)" query from the same from and where
 * clauses. The generated code creates both queries and binds parameters to each. It applies an
 * offset and limit from argument 1 (page number) and argument 2 (page size) to the row query only,
 * then wraps the rows and the long count in a new Page. With auto transform, both queries pass
 * through the scope filter and each row is converted by an entity reader. Otherwise plain
 * EntityManager queries are used and the raw list goes into the Page.
 */
package org.springframework.core.type.classwriting;

import cn.bralevia.kernel.support.models.Page;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.asm.ClassWriter;
import org.springframework.asm.Label;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;
import org.springframework.core.type.ServiceMethodMetadata;
import org.springframework.util.ClassUtils;

class PageResultType extends ResultType{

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
		// The check runs before super.parser, so a rejected type returns before any generation
		// step in this method.
		if(null == resultType || !Page.class.isAssignableFrom(resultType))
			return false;
		
		super.parser(smm, parentClass, entityClass, resultType, cw, classPath, extension);

		// The count query always counts x, whatever the select annotation says. The total
		// therefore counts rows matching the from and where clauses.
		String ql_count = "select count(x)";
		
		if(!this.isHasAutoTransform){
			if(smm.isAnnotated(ResultType.annotation_select)){
				Map<String,Object> map = smm.getAnnotationAttributes(ResultType.annotation_select);
				String select_val = map.get("value").toString();
				ql = "select " + select_val;
			}else{
				ql = "select x";
			}
			
			if(smm.isAnnotated(ResultType.annotation_from)){
				Map<String,Object> map = smm.getAnnotationAttributes(ResultType.annotation_from);
				String from_val = map.get("value").toString();
				// The same descriptor-to-class-name conversion as for the row query is applied.
				// For example, "Lcom/acme/Order;" becomes "com.acme.Order".
				from_val = from_val.substring(1, from_val.length() - 1);
				from_val = ClassUtils.convertResourcePathToClassName(from_val);
				
				ql += " from " + from_val + " x";
				ql_count += " from " + from_val + " x";
			}else{
				ql += " from " + entityClass.getName() + " x";
				ql_count += " from " + entityClass.getName() + " x";
			}
		}else{
			// No select is stored for the row query, because "select " plus the reader's
			// properties is prepended at runtime. The count query keeps its fixed select.
			ql = " from " + entityClass.getName() + " x";
			ql_count += " from " + entityClass.getName() + " x";
		}
		
		if(smm.isAnnotated(ResultType.annotation_where)){
			Map<String,Object> map = smm.getAnnotationAttributes(ResultType.annotation_where);
			String where_val = map.get("value").toString();
			ql += " where " + where_val;
			// The where clause goes to both queries, so the total counts exactly the rows being
			// paged.
			ql_count += " where " + where_val;
		}
		
		if(this.isHasAutoTransform){
			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			_visitFieldInsn_searcher();
			
			// A class constant is pushed for getEntityReader only when a transform class is set.
			if(null != this.clazz_transform)
				mWriter.visitLdcInsn(Type.getType(Type.getDescriptor(clazz_transform)));
			
			_visitMethodInsn_getEntityReader();
			// Slot layout in this branch, as offsets from var_index: +1 reader, +2 row query, +3
			// count query, +4 skip, +5 raw rows, +6 output list, +7 current row, +8 iterator, +9
			// converted row. After the loop, +7 and +8 are reused for the long total and +9 for
			// the Page.
			int index_reader = var_index + 1;
			mWriter.visitVarInsn(Opcodes.ASTORE, index_reader);
			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			_visitFieldInsn_scopeFilter();
			
			// Argument 3 is what this branch hands to the scope filter and to each read call.
			// Together with arguments 1 and 2, it explains the 3 passed to _setParameters, against
			// 2 in the plain branch.
			mWriter.visitVarInsn(Opcodes.ALOAD, 3);

			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			_visitFieldInsn_entityManager();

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
			mWriter.visitLdcInsn("");
			
			_visitMethodInsn_filter();
			int index_query = var_index + 2;
			mWriter.visitVarInsn(Opcodes.ASTORE, index_query);
			
			//_set_parameter
			_setParameters(index_query, 3);

			// The count query goes through the same scope filter that wraps the row query.
			int index_count = var_index + 3;
			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			_visitFieldInsn_scopeFilter();
			mWriter.visitVarInsn(Opcodes.ALOAD, 3);
			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			_visitFieldInsn_entityManager();
			mWriter.visitTypeInsn(Opcodes.NEW,Type.getInternalName(StringBuilder.class));
			mWriter.visitInsn(Opcodes.DUP);
			// The count builder starts from ql_count alone, with no reader properties, and is
			// filtered with the same argument 3 and an empty string.
			mWriter.visitLdcInsn(ql_count);
			mWriter.visitMethodInsn(Opcodes.INVOKESPECIAL,Type.getInternalName(StringBuilder.class),"<init>","(Ljava/lang/String;)V");
			mWriter.visitLdcInsn("");
			_visitMethodInsn_filter();
			mWriter.visitVarInsn(Opcodes.ASTORE, index_count);

			//_set_parameter()
			_setParameters(index_count, 3);
			
			// Worked example: page 3 with size 20 gives max(0, 2) * 20 = 40. Pages 0 and 1 both
			// give 0, so a page number below 1 never yields a negative offset.
			int index_skig = var_index + 4;
			//Math.max(0, pageNumber - 1) * pageSize;
			mWriter.visitInsn(Opcodes.ICONST_0);
			mWriter.visitVarInsn(Opcodes.ILOAD, 1);
			mWriter.visitInsn(Opcodes.ICONST_1);
			mWriter.visitInsn(Opcodes.ISUB);
			mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, Type.getInternalName(Math.class), "max", "(II)I");
			mWriter.visitVarInsn(Opcodes.ILOAD, 2);
			mWriter.visitInsn(Opcodes.IMUL);
			mWriter.visitVarInsn(Opcodes.ISTORE, index_skig);
			
			mWriter.visitVarInsn(Opcodes.ALOAD, index_query);
			mWriter.visitVarInsn(Opcodes.ILOAD, index_skig);
			// setMaxResults is called on the Query that setFirstResult returns, and that final
			// return is popped. The query itself stays in its slot.
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, Type.getInternalName(Query.class), "setFirstResult", "(I)Ljavax/persistence/Query;");
			mWriter.visitVarInsn(Opcodes.ILOAD, 2);
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, Type.getInternalName(Query.class), "setMaxResults", "(I)Ljavax/persistence/Query;");
			mWriter.visitInsn(Opcodes.POP);

			int index_objs = var_index + 5;
			mWriter.visitVarInsn(Opcodes.ALOAD, index_query);
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE,Type.getInternalName(Query.class),"getResultList","()Ljava/util/List;");
			mWriter.visitVarInsn(Opcodes.ASTORE, index_objs);
			
			int index_rd = var_index + 6;
			mWriter.visitTypeInsn(Opcodes.NEW, Type.getInternalName(ArrayList.class));
			mWriter.visitInsn(Opcodes.DUP);
			mWriter.visitMethodInsn(Opcodes.INVOKESPECIAL, Type.getInternalName(ArrayList.class), "<init>", "()V");
			mWriter.visitVarInsn(Opcodes.ASTORE, index_rd);
			
			int index_iterator = var_index + 8;
			mWriter.visitVarInsn(Opcodes.ALOAD, index_objs);
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, Type.getInternalName(List.class), "iterator", "()Ljava/util/Iterator;");
			mWriter.visitVarInsn(Opcodes.ASTORE, index_iterator);
			
			// read every row through the entity reader into the result list
			Label start = new Label();
			Label loop = new Label();
			// Jumping straight to the hasNext check means an empty result list never runs the loop
			// body.
			mWriter.visitJumpInsn(Opcodes.GOTO, start);
			mWriter.visitLabel(loop);

			mWriter.visitVarInsn(Opcodes.ALOAD, index_iterator);
			// Each raw row is stored, then read through the reader with argument 3 before being
			// added to the output list.
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, Type.getInternalName(Iterator.class), "next", "()Ljava/lang/Object;");
			int index_obj = var_index + 7;
			mWriter.visitVarInsn(Opcodes.ASTORE, index_obj);
			
			//push data for method read()
			mWriter.visitVarInsn(Opcodes.ALOAD, index_reader);
			mWriter.visitVarInsn(Opcodes.ALOAD, 3);
			mWriter.visitVarInsn(Opcodes.ALOAD, index_obj);
			//end push data
			
			_visitMethodInsn_read();
			if(null != this.clazz_transform)
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, ClassUtils.convertClassNameToResourcePath(clazz_transform.getName()));

			int index_detail = var_index + 9;
			mWriter.visitVarInsn(Opcodes.ASTORE, index_detail);
			mWriter.visitVarInsn(Opcodes.ALOAD, index_rd);
			mWriter.visitVarInsn(Opcodes.ALOAD, index_detail);
			// The boolean returned by List.add is popped to keep the stack balanced inside the
			// loop.
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, Type.getInternalName(List.class), "add", "(Ljava/lang/Object;)Z");
			mWriter.visitInsn(Opcodes.POP);
			
			mWriter.visitLabel(start);
			mWriter.visitVarInsn(Opcodes.ALOAD, index_iterator);
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, Type.getInternalName(Iterator.class), "hasNext", "()Z");
			// IFNE jumps back to the body while hasNext returns true, which is a nonzero int.
			mWriter.visitJumpInsn(Opcodes.IFNE, loop);
			
			mWriter.visitVarInsn(Opcodes.ALOAD, index_count);
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, Type.getInternalName(Query.class), "getSingleResult", "()Ljava/lang/Object;");
			// The count result is cast to Number rather than a specific wrapper, so any numeric
			// type the count returns is converted with longValue.
			mWriter.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(Number.class));
			mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(Number.class), "longValue", "()J");
			int index_total = var_index + 7;
			// The long total takes two slots, +7 and +8, which reuses the current-row and iterator
			// slots now that the loop is finished.
			mWriter.visitVarInsn(Opcodes.LSTORE, index_total);
			mWriter.visitTypeInsn(Opcodes.NEW, Type.getInternalName(Page.class));
			mWriter.visitInsn(Opcodes.DUP);
			mWriter.visitVarInsn(Opcodes.LLOAD, index_total);
			mWriter.visitVarInsn(Opcodes.ALOAD, index_rd);
			// The Page is built from the total and the converted rows, not from the raw query
			// results.
			_visitMethodInsn_Page();
			int index_page = var_index + 9;
			mWriter.visitVarInsn(Opcodes.ASTORE, index_page);
			
			mWriter.visitVarInsn(Opcodes.ALOAD, index_page);
			mWriter.visitInsn(Opcodes.ARETURN);
		}else{
			// Without auto transform, both queries come straight from EntityManager.createQuery
			// with no scope filter or reader.
			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			_visitFieldInsn_entityManager();
			mWriter.visitLdcInsn(ql);
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, Type.getInternalName(EntityManager.class), "createQuery", "(Ljava/lang/String;)Ljavax/persistence/Query;");
			// Slot layout here, as offsets from var_index: +1 row query, +2 count query, +3 skip,
			// +4 rows, +5 and +6 the long total, +7 the Page.
			int index_query = var_index + 1;
			mWriter.visitVarInsn(Opcodes.ASTORE, index_query);
			
			//_set_parameter
			_setParameters(index_query, 2);
			
			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			_visitFieldInsn_entityManager();
			mWriter.visitLdcInsn(ql_count);
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, Type.getInternalName(EntityManager.class), "createQuery", "(Ljava/lang/String;)Ljavax/persistence/Query;");
			int index_count = var_index + 2;
			mWriter.visitVarInsn(Opcodes.ASTORE, index_count);
			
			//_set_parameter
			_setParameters(index_count, 2);
			
			//Math.max(0, pageNumber - 1) * pageSize;
			mWriter.visitInsn(Opcodes.ICONST_0);
			// The offset is computed the same way as in the auto branch: page 2 with size 10 gives
			// 10.
			mWriter.visitVarInsn(Opcodes.ILOAD, 1);
			mWriter.visitInsn(Opcodes.ICONST_1);
			mWriter.visitInsn(Opcodes.ISUB);
			mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, Type.getInternalName(Math.class), "max", "(II)I");
			mWriter.visitVarInsn(Opcodes.ILOAD, 2);
			mWriter.visitInsn(Opcodes.IMUL);
			int index_skig = var_index + 3;
			mWriter.visitVarInsn(Opcodes.ISTORE, index_skig);

			mWriter.visitVarInsn(Opcodes.ALOAD, index_query);
			mWriter.visitVarInsn(Opcodes.ILOAD, index_skig);
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, Type.getInternalName(Query.class), "setFirstResult", "(I)Ljavax/persistence/Query;");
			mWriter.visitVarInsn(Opcodes.ILOAD, 2);
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, Type.getInternalName(Query.class), "setMaxResults", "(I)Ljavax/persistence/Query;");
			mWriter.visitInsn(Opcodes.POP);
			
			mWriter.visitVarInsn(Opcodes.ALOAD, index_query);
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE,Type.getInternalName(Query.class),"getResultList","()Ljava/util/List;");
			int index_objs = var_index + 4;
			mWriter.visitVarInsn(Opcodes.ASTORE, index_objs);
			
			mWriter.visitVarInsn(Opcodes.ALOAD, index_count);
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, Type.getInternalName(Query.class), "getSingleResult", "()Ljava/lang/Object;");
			mWriter.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(Number.class));
			mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(Number.class), "longValue", "()J");
			int index_total = var_index + 5;
			mWriter.visitVarInsn(Opcodes.LSTORE, index_total);
			
			mWriter.visitTypeInsn(Opcodes.NEW, Type.getInternalName(Page.class));
			mWriter.visitInsn(Opcodes.DUP);
			mWriter.visitVarInsn(Opcodes.LLOAD, index_total);
			mWriter.visitVarInsn(Opcodes.ALOAD, index_objs);
			// The raw result list is handed to Page(long, List) unchanged, together with the total
			// read from the count query.
			mWriter.visitMethodInsn(Opcodes.INVOKESPECIAL, Type.getInternalName(Page.class), "<init>","(JLjava/util/List;)V");
			int page = var_index + 7;
			mWriter.visitVarInsn(Opcodes.ASTORE, page);
			
			mWriter.visitVarInsn(Opcodes.ALOAD, page);
			mWriter.visitInsn(Opcodes.ARETURN);
		}
		
		// Both branches fall through to here, since ARETURN ends execution but not code emission.
		// visitMaxs then visitEnd close the method for ASM.
		mWriter.visitMaxs(0, 0);
		mWriter.visitEnd();
		return true;
	}

}
