/*
 * Generates, with ASM, the body of a query method whose declared return type is an array. It
 * builds a query string from the method's select, from and where annotations, falling back to
 * defaults when they are absent. The emitted bytecode creates a Query through the entity manager,
 * fetches one result as an Object[], and copies it element by element into a new array of the
 * declared component type. The superclass parser call runs first, and the inherited fields
 * mWriter, var_index and ql carry the method writer, the local-slot base and the query text
 * between the steps. A false result means the return type is not an array and nothing was emitted
 * here.
 */
package org.springframework.core.type.classwriting;

import java.util.Date;
import java.util.Map;

import org.springframework.asm.ClassWriter;
import org.springframework.asm.Label;
import org.springframework.asm.Opcodes;
import org.springframework.core.type.ServiceMethodMetadata;
import org.springframework.util.ClassUtils;

/**
 * Handles only array return types, and reports through its boolean result whether it did.
 */
class ArrayResultType extends ResultType {

	/**
	 * Emits the whole method body, from query creation to ARETURN, visitMaxs and visitEnd, so a
	 * caller must not add instructions to the same method writer after a true result. smm supplies
	 * the annotations that shape the query text, and entityClass is read only when no from
	 * annotation is present.
	 */
	@Override
	public boolean parser(ServiceMethodMetadata smm,
			final Class<?> parentClass, final Class<?> entityClass,
			final Class<?> resultType, ClassWriter cw, String classPath,
			Object extension) throws Exception {
		// A null resultType or a non-array type takes the else branch before any bytecode or query
		// text is produced here.
		if (null != resultType && resultType.isArray()) {
			// Runs before any instruction below. Everything emitted afterwards goes through the
			// inherited mWriter and places locals relative to var_index, so both must be ready
			// once this returns.
			super.parser(smm, parentClass, entityClass, resultType, cw,
					classPath, extension);
			// The select annotation's value is used verbatim as the projection; without it the
			// projection is the alias x, which every from clause below declares. The value
			// attribute gets toString applied directly, so a map without it throws
			// NullPointerException.
			if (smm.isAnnotated(annotation_select)) {
				Map<String, Object> map = smm
						.getAnnotationAttributes(annotation_select);
				String select_val = map.get("value").toString();
				// ql is reassigned with '=' here and only grown with '+=' afterwards, so text left
				// from an earlier generated method never carries over.
				ql = "select " + select_val;
			} else {
				// Default projection is the whole entity under alias x, giving 'select x'.
				ql = "select x";
			}
			if (smm.isAnnotated(annotation_from)) {
				Map<String, Object> map = smm
						.getAnnotationAttributes(annotation_from);
				String from_val = map.get("value").toString();
				// Drops one character from each end before the path conversion, so a value whose
				// text is (a/b/C) becomes a/b/C and then a.b.C. A value shorter than two
				// characters makes substring throw.
				from_val = from_val.substring(1, from_val.length() - 1);
				from_val = ClassUtils.convertResourcePathToClassName(from_val);
				// The alias x follows the class name so that the default projection and any where
				// text can refer to it.
				ql += " from " + from_val + " x";
			} else {
				// Fallback uses the binary class name, so a nested class appears as Outer$Inner.
				// With no annotations at all the query reads 'select x from a.b.Foo x'.
				ql += " from " + entityClass.getName() + " x";
			}
			// The where text is optional and appended as written. Without it the query has no
			// filter, which matters because getSingleResult below expects exactly one row.
			if (smm.isAnnotated(annotation_where)) {
				Map<String, Object> map = smm
						.getAnnotationAttributes(annotation_where);
				String where_val = map.get("value").toString();
				ql += " where " + where_val;
			}

			// Loads slot 0, which in an instance method is this. The inherited helper then emits
			// what must leave an EntityManager receiver on the stack for the INVOKEINTERFACE below
			// to verify.
			mWriter.visitVarInsn(Opcodes.ALOAD, 0);
			_visitFieldInsn_entityManager();
			// The query text is fixed at generation time and stored as a class-file constant, so
			// ql must be complete before this line.
			mWriter.visitLdcInsn(ql);
			// Consumes the receiver and the string, leaving one Query reference on the stack.
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE,
					"javax/persistence/EntityManager", "createQuery",
					"(Ljava/lang/String;)Ljavax/persistence/Query;");
			// Fresh locals sit just above var_index: +1 holds the Query and +2 the raw Object[].
			// Each branch below adds slots +3 to +5, so these offsets must stay distinct from
			// those.
			int index_query = var_index + 1;
			int index_array_object = var_index + 2;
			// Keeping the Query in a local lets _setParameters load it as often as it needs. It
			// receives that slot and a starting value of 0.
			mWriter.visitVarInsn(Opcodes.ASTORE, index_query);
			_setParameters(index_query, 0);
			// Reloaded after parameter binding so that getSingleResult runs on the same Query.
			mWriter.visitVarInsn(Opcodes.ALOAD, index_query);
			// Under JPA, getSingleResult throws when the query yields no row or more than one, so
			// the generated method has no empty-result path.
			mWriter.visitMethodInsn(Opcodes.INVOKEINTERFACE, "javax/persistence/Query", "getSingleResult", "()Ljava/lang/Object;");
			// The single row is cast to Object[]; a result that is not an object array fails here
			// at run time with ClassCastException.
			mWriter.visitTypeInsn(Opcodes.CHECKCAST, "[Ljava/lang/Object;");
			// Kept in slot +2 because every copy loop reads from it. The copy reloaded next stays
			// on the stack for the ARRAYLENGTH each branch starts with, and ARETURN returns it
			// as-is if no branch matches.
			mWriter.visitVarInsn(Opcodes.ASTORE, index_array_object);
			mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
			// getName gives 'java.lang.Integer' for the wrapper but 'int' for the primitive, so
			// each test in the chain picks exactly one of the eighteen component types handled.
			// Nested arrays or any other class match none of them.
			String array_type = resultType.getComponentType().getName();
			// Wrapper branch: each element goes through toString and then Byte.valueOf, so an
			// element 5L becomes "5" and then Byte 5. The value 300 or 2.5 makes valueOf throw
			// NumberFormatException, and a null element makes toString throw NullPointerException.
			if (array_type.equals(Byte.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_Byte = var_index + 4;
				int index_i = var_index + 5;
				// Pops the Object[] left on the stack and saves its length in slot +3. The result
				// array in slot +4 gets the same length, so indexes line up one to one.
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Byte");
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_Byte);
				// Slot +5 holds the index i, starting at 0.
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				// The loop jumps to its test first, so a zero-length result skips the body and
				// returns an empty array: with i=0 and len=0, the test 0<0 fails at once.
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				// The AASTORE operands are pushed in order: target array, index, then value. The
				// source element at the same i is loaded and converted on top of the first two.
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Byte);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Byte", "valueOf", "(Ljava/lang/String;)Ljava/lang/Byte;");
				mWriter.visitInsn(Opcodes.AASTORE);
				// Adds 1 to i after each store. With length 3 the body runs for i=0, 1 and 2, and
				// the test 3<3 then ends the loop.
				mWriter.visitIincInsn(index_i, 1);
				// Test label: a signed compare of i against the length, jumping back to the body
				// while i is smaller.
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				// Leaves the filled array on the stack for the shared ARETURN after the chain.
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Byte);
			} else if (array_type.equals(Short.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_Short = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Short");
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_Short);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Short);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Short", "valueOf", "(Ljava/lang/String;)Ljava/lang/Short;");
				mWriter.visitInsn(Opcodes.AASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Short);
			} else if (array_type.equals(Integer.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_Integer = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Integer");
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_Integer);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Integer);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Integer", "valueOf", "(Ljava/lang/String;)Ljava/lang/Integer;");
				mWriter.visitInsn(Opcodes.AASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Integer);
			} else if (array_type.equals(Long.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_Long = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Long");
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_Long);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Long);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Long", "valueOf", "(Ljava/lang/String;)Ljava/lang/Long;");
				mWriter.visitInsn(Opcodes.AASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Long);
			} else if (array_type.equals(Float.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_Float = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Float");
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_Float);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Float);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Float", "valueOf", "(Ljava/lang/String;)Ljava/lang/Float;");
				mWriter.visitInsn(Opcodes.AASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Float);
			} else if (array_type.equals(Double.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_Double = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Double");
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_Double);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Double);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Double", "valueOf", "(Ljava/lang/String;)Ljava/lang/Double;");
				mWriter.visitInsn(Opcodes.AASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Double);
			} else if (array_type.equals(Character.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_Character = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Character");
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_Character);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Character);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, "java/lang/Character");
				mWriter.visitInsn(Opcodes.AASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Character);
			} else if (array_type.equals(Boolean.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_Boolean = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Boolean");
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_Boolean);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Boolean);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Boolean", "valueOf", "(Ljava/lang/String;)Ljava/lang/Boolean;");
				mWriter.visitInsn(Opcodes.AASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Boolean);
			} else if (array_type.equals(String.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_String = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/String");
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_String);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_String);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitInsn(Opcodes.AASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_String);
			} else if (array_type.equals(Date.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_Date = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitTypeInsn(Opcodes.ANEWARRAY, "java/util/Date");
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_Date);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Date);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, "java/util/Date");
				mWriter.visitInsn(Opcodes.AASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_Date);
			} else if (array_type.equals(byte.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_byte = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_BYTE);
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_byte);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_byte);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Byte", "valueOf", "(Ljava/lang/String;)Ljava/lang/Byte;");
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Byte", "byteValue", "()B");
				// BASTORE is the store opcode for byte arrays. Each branch pairs its array type
				// with the matching store opcode, and a mismatch fails verification.
				mWriter.visitInsn(Opcodes.BASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_byte);
			} else if (array_type.equals(short.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_short = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_SHORT);
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_short);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_short);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Short", "valueOf", "(Ljava/lang/String;)Ljava/lang/Short;");
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Short", "shortValue", "()S");
				mWriter.visitInsn(Opcodes.SASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_short);
			} else if (array_type.equals(int.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_int = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_INT);
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_int);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_int);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Integer", "valueOf", "(Ljava/lang/String;)Ljava/lang/Integer;");
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Integer", "intValue", "()I");
				mWriter.visitInsn(Opcodes.IASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_int);
			} else if (array_type.equals(long.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_long = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_LONG);
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_long);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_long);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Long", "valueOf", "(Ljava/lang/String;)Ljava/lang/Long;");
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Long", "longValue", "()J");
				mWriter.visitInsn(Opcodes.LASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_long);
			} else if (array_type.equals(float.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_float = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_FLOAT);
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_float);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_float);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Float", "valueOf", "(Ljava/lang/String;)Ljava/lang/Float;");
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Float", "floatValue", "()F");
				mWriter.visitInsn(Opcodes.FASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_float);
			} else if (array_type.equals(double.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_double = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_DOUBLE);
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_double);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_double);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
				mWriter.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Double", "valueOf", "(Ljava/lang/String;)Ljava/lang/Double;");
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Double", "doubleValue", "()D");
				mWriter.visitInsn(Opcodes.DASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_double);
			} else if (array_type.equals(char.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_char = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_CHAR);
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_char);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_char);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, "java/lang/Character");
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");
				mWriter.visitInsn(Opcodes.CASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_char);
			} else if (array_type.equals(boolean.class.getName())) {
				int index_array_object_len = var_index + 3;
				int index_array_boolean = var_index + 4;
				int index_i = var_index + 5;
				mWriter.visitInsn(Opcodes.ARRAYLENGTH);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_array_object_len);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_BOOLEAN);
				mWriter.visitVarInsn(Opcodes.ASTORE, index_array_boolean);
				mWriter.visitInsn(Opcodes.ICONST_0);
				mWriter.visitVarInsn(Opcodes.ISTORE, index_i);
				Label start = new Label(); 
				Label loop = new Label();
				mWriter.visitJumpInsn(Opcodes.GOTO, start);
				mWriter.visitLabel(loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_boolean);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_object);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitInsn(Opcodes.AALOAD);
				mWriter.visitTypeInsn(Opcodes.CHECKCAST, "java/lang/Boolean");
				mWriter.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z");
				// Boolean arrays also use BASTORE, since the JVM has no separate store opcode for
				// them.
				mWriter.visitInsn(Opcodes.BASTORE);
				mWriter.visitIincInsn(index_i, 1);
				mWriter.visitLabel(start);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_i);
				mWriter.visitVarInsn(Opcodes.ILOAD, index_array_object_len);
				mWriter.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
				mWriter.visitVarInsn(Opcodes.ALOAD, index_array_boolean);
			}
			// Returns whatever reference the chosen branch left on the stack.
			mWriter.visitInsn(Opcodes.ARETURN);
			// Zero maxima are valid only when the ClassWriter was built to compute stack and local
			// sizes itself; that writer is configured outside this method.
			mWriter.visitMaxs(0, 0);
			// Closes the method, so no instruction may be emitted to mWriter after this.
			mWriter.visitEnd();

			// True tells the caller that this return type was handled and the method body is
			// complete.
			return true;
		} else {
			// False means nothing was emitted and the superclass step was skipped.
			return false;
		}
	}
}
