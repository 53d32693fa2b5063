/*
 * Emits JVM bytecode, through the ASM MethodVisitor in event.writer, that copies an array or
 * collection from a source object property into an entity's to-many collection property. parse
 * picks a branch from the entity element type and the source shape: a same-type entity array, a
 * Long[] or long[] of ids, a same-type collection, or a Long id collection. Each branch emits a
 * null guard with $if, resets the target with $init, and opens a loop with $for or $while. It then
 * adds each resolved item through $set_value, closes the loop, and emits the null-source path with
 * $end_if. The helpers bind labels that the others jump to, so they must be called in exactly that
 * order.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.ManyPropertyAccessor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.support.entities.Persistable;

import java.util.Collection;

import org.springframework.asm.Label;
import org.springframework.asm.Type;

class WriteCollectionParser implements PropertyParser {

	final boolean itf;
	/**
	 * Opcode for the add, remove and isEmpty calls on the entity's declared collection type. It is
	 * paired with itf, because the JVM rejects an INVOKEINTERFACE or INVOKEVIRTUAL whose interface
	 * flag does not match the owner type.
	 */
	final int INVOKEENTITY;

	final ASMWriterBuilder builder;
	final ManyPropertyAccessor entityProperty;
	final ObjectPropertyAccessor objectProperty;

	WriteCollectionParser(ManyPropertyAccessor entityProperty, ObjectPropertyAccessor objectProperty, ASMWriterBuilder builder) {
		this.entityProperty = entityProperty;
		this.objectProperty = objectProperty;
		this.builder = builder;

		// A declared interface type needs INVOKEINTERFACE with itf true; any class type gets
		// INVOKEVIRTUAL with itf false.
		if(entityProperty.isInterface()) {
			INVOKEENTITY = INVOKEINTERFACE;
			this.itf = true;
		} else {
			INVOKEENTITY = INVOKEVIRTUAL;
			this.itf = false;
		}
	}

	/**
	 * Emits a read of the source property and a jump to the returned label when it is null.
	 * Everything emitted before that label is bound (the init and the loop) therefore runs only
	 * for a non-null source. The caller must later bind the label through $end_if.
	 */
	private Label $if(ASMAbstractProperty propertyWriter, ASMEvent event) {
		Label _if = new Label();
		propertyWriter.loadGetter(event);
		propertyWriter.visitGetter(event.writer);
		event.writer.visitJumpInsn(IFNULL, _if);
		return _if;
	}

	/**
	 * Binds the label from $if. With ignoreNull, a null source leaves the entity collection
	 * untouched. Otherwise the non-null path jumps past, and the null path empties the existing
	 * entity collection by calling remove until isEmpty reports true.
	 */
	private void $end_if(ASMAbstractProperty propertyWriter, ASMEvent event, Label _if, ASMMethod getter, ASMMethod empty, ASMMethod remove) throws Exception {
		if(propertyWriter.ignoreNull) {
			event.writer.visitLabel(_if);
		} else {
			Label $else = new Label();
			event.writer.visitJumpInsn(GOTO, $else);
			event.writer.visitLabel(_if);
			//属性为空，就删除
			propertyWriter.loadSetter(event);
			// The getter result is consumed by IFNULL, so a null entity collection skips straight
			// to the end with nothing to clear.
			getter.visitMethodInsn(event.writer, INVOKEVIRTUAL, false);
			Label start = new Label();
			Label loop = new Label();
			event.writer.visitJumpInsn(IFNULL, $else);
			// Jumping to the isEmpty test first means an already empty collection never reaches
			// the remove call.
			event.writer.visitJumpInsn(GOTO, start);
			event.writer.visitLabel(loop);
			propertyWriter.loadSetter(event);
			getter.visitMethodInsn(event.writer, INVOKEVIRTUAL, false);
			// Pushes int 0 as the remove argument; the value remove returns is dropped by the POP.
			event.writer.visitInsn(ICONST_0);
			remove.visitMethodInsn(event.writer, INVOKEENTITY, itf);
			event.writer.visitInsn(POP);
			event.writer.visitLabel(start);
			propertyWriter.loadSetter(event);
			getter.visitMethodInsn(event.writer, INVOKEVIRTUAL, false);
			empty.visitMethodInsn(event.writer, INVOKEENTITY, itf);
			// isEmpty yields 0 while elements remain, and IFEQ loops back to remove again. For
			// example, a collection of 3 takes three passes before isEmpty yields 1 and falls
			// through.
			event.writer.visitJumpInsn(IFEQ, loop);
			event.writer.visitLabel($else);
		}
	}

	/**
	 * Only element types assignable to Persistable are handled. The concrete class picked below is
	 * what $init instantiates when the entity collection is null.
	 */
	@Override
	public void parse(ASMAbstractProperty propertyWriter, ASMEvent event) throws Exception {
		Class<?> actualType = entityProperty.getActualType();
		if(Persistable.class.isAssignableFrom(actualType)) {//一对多或，多对多
			String collectionPath;
			// A list becomes ArrayList and a set becomes HashSet. Any other declared type is
			// instantiated directly, so it needs an accessible no-argument constructor.
			if(entityProperty.isList()) {
				collectionPath = "java/util/ArrayList";
			} else if(entityProperty.isSet()){
				collectionPath = "java/util/HashSet";
			} else {
				collectionPath = Type.getInternalName(entityProperty.getType());
			}
			// Calls on the collection use the declared property type as owner rather than the
			// concrete class, matching INVOKEENTITY and itf.
			String entityPropertyPath = Type.getInternalName(entityProperty.getType());
			Type entityPropertyType = Type.getType(actualType);
			Class<?> objectClass = objectProperty.getType();
			// The entity getter is owned by builder.entityPath and is always emitted with
			// INVOKEVIRTUAL and itf false.
			ASMMethod entityGetter = new ASMMethod(
					this.builder.entityPath,
					entityProperty.getter());
			ASMMethod remove = new ASMMethod(entityPropertyPath, entityProperty.removeMethod());
			ASMMethod isEmpty = new ASMMethod(entityPropertyPath, entityProperty.emptyMethod());

			if(objectClass.isArray()) {//对象属性是数组
				Class<?> componentType = objectClass.getComponentType();
				// Source elements that are instances of the entity element type are added
				// directly, with new ones persisted first.
				if(actualType.isAssignableFrom(componentType)) {//属性是同类型数组
					String componentPath = Type.getInternalName(componentType);
					// Holds the local slots for the array, the int index and the current element.
					final int arrayPoint = event.assignPoint();
					final int indexPoint = event.assignPoint();
					final int itemPoint = event.assignPoint();
					Label start = new Label();
					Label loop = new Label();
					Label loopifnull = new Label();
					Label oldEntity = new Label();
					// $if must be emitted before $init, so that a null source skips both the reset
					// and the loop.
					Label _if = $if(propertyWriter, event);

					$init(propertyWriter, event, collectionPath, entityGetter, remove, isEmpty);
					$for(propertyWriter, event, arrayPoint, indexPoint, start, loop);
					// -----------------------------------------------------
					event.writer.visitVarInsn(ALOAD, arrayPoint);
					// Loads array[index] into itemPoint so the element is read only once.
					event.writer.visitVarInsn(ILOAD, indexPoint);
					event.writer.visitInsn(AALOAD);
					event.writer.visitVarInsn(ASTORE, itemPoint);

					event.writer.visitVarInsn(ALOAD, itemPoint);
					// Null elements jump to loopifnull, which is bound before the index increment
					// in $end_for, so the loop still advances.
					event.writer.visitJumpInsn(IFNULL , loopifnull);

					event.writer.visitVarInsn(ALOAD, itemPoint);
					// A true isNew falls through to the persist call; a false result jumps to
					// oldEntity and the item is only added.
					event.writer.visitMethodInsn(INVOKEVIRTUAL, componentPath , "isNew" , "()Z" , false);
					event.writer.visitJumpInsn(IFEQ, oldEntity);
					// Local slot 2 and the item are pushed as the two arguments
					// builder.visitMethodPersist consumes.
					event.writer.visitVarInsn(ALOAD, 2);
					event.writer.visitVarInsn(ALOAD, itemPoint);
					this.builder.visitMethodPersist(event.writer);
					event.writer.visitLabel(oldEntity);
					$set_value(propertyWriter, event, entityPropertyPath, entityGetter, itemPoint);

					event.writer.visitLabel(loopifnull);
					// -----------------------------------------------------
					$end_for(event, arrayPoint, indexPoint, start, loop);
					$end_if(propertyWriter, event, _if, entityGetter, isEmpty, remove);
				} else if(Long.class.equals(componentType)) {//id型
					final int arrayPoint = event.assignPoint();
					final int indexPoint = event.assignPoint();
					final int itemPoint = event.assignPoint();
					Label start = new Label();
					Label loop = new Label();
					Label loopifnull = new Label();
					Label _if = $if(propertyWriter, event);

					$init(propertyWriter, event, collectionPath, entityGetter, remove, isEmpty);
					$for(propertyWriter, event, arrayPoint, indexPoint, start, loop);
					// -----------------------------------------------------
					event.writer.visitVarInsn(ALOAD, arrayPoint);
					// The element is loaded here only for the null test, which consumes it, so it
					// is loaded again below as the find argument.
					event.writer.visitVarInsn(ILOAD, indexPoint);
					event.writer.visitInsn(AALOAD);
					event.writer.visitJumpInsn(IFNULL , loopifnull);
					event.writer.visitVarInsn(ALOAD, 2);
					event.writer.visitLdcInsn(entityPropertyType);
					event.writer.visitVarInsn(ALOAD, arrayPoint);
					event.writer.visitVarInsn(ILOAD, indexPoint);
					event.writer.visitInsn(AALOAD);
					this.builder.visitMethodFind(event.writer);
					event.writer.visitTypeInsn(CHECKCAST , entityPropertyType.getInternalName());
					event.writer.visitVarInsn(ASTORE, itemPoint);
					event.writer.visitVarInsn(ALOAD, itemPoint);
					event.writer.visitJumpInsn(IFNULL , loopifnull);

					$set_value(propertyWriter, event, entityPropertyPath, entityGetter, itemPoint);

					event.writer.visitLabel(loopifnull);
					// -----------------------------------------------------
					$end_for(event, arrayPoint, indexPoint, start, loop);
					$end_if(propertyWriter, event, _if, entityGetter, isEmpty, remove);
				} else if(long.class.equals(componentType)) {//id型
					final int arrayPoint = event.assignPoint();
					final int indexPoint = event.assignPoint();
					final int itemPoint = event.assignPoint();
					Label start = new Label();
					Label loop = new Label();
					Label loopifnull = new Label();
					Label _if = $if(propertyWriter, event);

					$init(propertyWriter, event, collectionPath, entityGetter, remove, isEmpty);
					$for(propertyWriter, event, arrayPoint, indexPoint, start, loop);
					// -----------------------------------------------------
					event.writer.visitVarInsn(ALOAD, 2);
					event.writer.visitLdcInsn(entityPropertyType);
					event.writer.visitVarInsn(ALOAD, arrayPoint);
					event.writer.visitVarInsn(ILOAD, indexPoint);
					event.writer.visitInsn(LALOAD);
					// Boxes the element for the find call; for example, 42L becomes a Long 42.
					event.writer.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;", false);
					this.builder.visitMethodFind(event.writer);
					event.writer.visitTypeInsn(CHECKCAST , entityPropertyType.getInternalName());
					event.writer.visitVarInsn(ASTORE, itemPoint);
					event.writer.visitVarInsn(ALOAD, itemPoint);
					event.writer.visitJumpInsn(IFNULL , loopifnull);

					$set_value(propertyWriter, event, entityPropertyPath, entityGetter, itemPoint);

					event.writer.visitLabel(loopifnull);
					// -----------------------------------------------------
					$end_for(event, arrayPoint, indexPoint, start, loop);
					$end_if(propertyWriter, event, _if, entityGetter, isEmpty, remove);
				}
			} else if(Collection.class.isAssignableFrom(objectClass)) {//对象属性是集合
				// Works on the source collection's element type; source items are read through an
				// Iterator instead of an index.
				Class<?> objectActualType = objectProperty.getActualType();
				String objectPropertyPath = Type.getInternalName(objectClass);
				// Iterator is an interface whatever the item type.
				final int INVOKEOBJECT = INVOKEINTERFACE;
				final boolean oitf = true;
				if(actualType.isAssignableFrom(objectActualType)) {//同类型集合
					String objectActualPath = Type.getInternalName(objectActualType);

					final int iteratorPoint = event.assignPoint();
					final int itemPoint = event.assignPoint();

					Label start = new Label();
					Label loop = new Label();
					Label oldEntity = new Label();
					Label _if = $if(propertyWriter, event);

					$init(propertyWriter, event, collectionPath, entityGetter, remove, isEmpty);
					// $while calls iterator() with INVOKEINTERFACE and itf true on the source's
					// declared class, so that declared type must be an interface.
					$while(propertyWriter, event, objectPropertyPath, iteratorPoint, start, loop);
					// -----------------------------------------------------
					event.writer.visitVarInsn(ALOAD, iteratorPoint);
					event.writer.visitMethodInsn(INVOKEOBJECT, "java/util/Iterator", "next", "()Ljava/lang/Object;", oitf);
					event.writer.visitTypeInsn(CHECKCAST , entityPropertyType.getInternalName());
					event.writer.visitVarInsn(ASTORE, itemPoint);
					event.writer.visitVarInsn(ALOAD, itemPoint);
					// Null items jump back to the hasNext test at start, skipping both persist and
					// add.
					event.writer.visitJumpInsn(IFNULL , start);

					event.writer.visitVarInsn(ALOAD, itemPoint);
					// isNew is emitted with INVOKEVIRTUAL on the source element class, and the
					// branch mirrors the array case.
					event.writer.visitMethodInsn(INVOKEVIRTUAL, objectActualPath , "isNew" , "()Z" , false);
					event.writer.visitJumpInsn(IFEQ, oldEntity);
					event.writer.visitVarInsn(ALOAD, 2);
					event.writer.visitVarInsn(ALOAD, itemPoint);
					this.builder.visitMethodPersist(event.writer);
					event.writer.visitLabel(oldEntity);
					$set_value(propertyWriter, event, entityPropertyPath, entityGetter, itemPoint);

					// -----------------------------------------------------
					$end_while(event, INVOKEOBJECT, oitf, iteratorPoint, start, loop);
					$end_if(propertyWriter, event, _if, entityGetter, isEmpty, remove);
				} else if(Long.class.equals(objectActualType)) {//id集合
					final int iteratorPoint = event.assignPoint();
					final int idPoint = event.assignPoint();
					final int itemPoint = event.assignPoint();
					Label start = new Label();
					Label loop = new Label();
					Label _if = $if(propertyWriter, event);

					$init(propertyWriter, event, collectionPath, entityGetter, remove, isEmpty);
					$while(propertyWriter, event, objectPropertyPath, iteratorPoint, start, loop);
					// -----------------------------------------------------
					event.writer.visitVarInsn(ALOAD, iteratorPoint);
					event.writer.visitMethodInsn(INVOKEOBJECT, "java/util/Iterator", "next", "()Ljava/lang/Object;", oitf);
					event.writer.visitTypeInsn(CHECKCAST , "java/lang/Long");
					event.writer.visitVarInsn(ASTORE, idPoint);
					event.writer.visitVarInsn(ALOAD, idPoint);
					event.writer.visitJumpInsn(IFNULL , start);

					event.writer.visitVarInsn(ALOAD, 2);
					event.writer.visitLdcInsn(entityPropertyType);
					event.writer.visitVarInsn(ALOAD, idPoint);
					this.builder.visitMethodFind(event.writer);
					event.writer.visitTypeInsn(CHECKCAST , entityPropertyType.getInternalName());
					event.writer.visitVarInsn(ASTORE, itemPoint);
					event.writer.visitVarInsn(ALOAD, itemPoint);
					event.writer.visitJumpInsn(IFNULL , start);

					$set_value(propertyWriter, event, entityPropertyPath, entityGetter, itemPoint);

					// -----------------------------------------------------
					$end_while(event, INVOKEOBJECT, oitf, iteratorPoint, start, loop);
					$end_if(propertyWriter, event, _if, entityGetter, isEmpty, remove);
				}
			} else if(String.class.equals(objectClass)) {//对象属性是字符串
			}
		} else if(String.class.equals(actualType)) {
		}
	}

	/**
	 * Emits entity.getter().add(item) and POPs the boolean result, so the operand stack is left as
	 * it was before. add is emitted on the declared collection type with INVOKEENTITY and itf.
	 */
	void $set_value(ASMAbstractProperty propertyWriter, ASMEvent event, String entityPath, ASMMethod getter, int itemPoint) {
		propertyWriter.loadSetter(event);
		getter.visitMethodInsn(event.writer, INVOKEVIRTUAL, false);
		event.writer.visitVarInsn(ALOAD, itemPoint);
		event.writer.visitMethodInsn(INVOKEENTITY, entityPath, "add", "(Ljava/lang/Object;)Z", itf);
		event.writer.visitInsn(POP);
	}

	/**
	 * Binds start to the hasNext test at the bottom of the loop. A true result (IFNE) jumps back
	 * to loop, so an empty source runs the body zero times.
	 */
	void $end_while(ASMEvent event, final int INVOKEOBJECT, final boolean oitf, final int iteratorPoint, Label start, Label loop) {
		event.writer.visitLabel(start);
		event.writer.visitVarInsn(ALOAD, iteratorPoint);
		event.writer.visitMethodInsn(INVOKEOBJECT, "java/util/Iterator", "hasNext", "()Z", oitf);
		event.writer.visitJumpInsn(IFNE, loop);
	}

	/**
	 * Stores the source's iterator in iteratorPoint and jumps straight to the test in $end_while.
	 * loop is bound here, so the instructions emitted next form the body.
	 */
	void $while(ASMAbstractProperty propertyWriter, ASMEvent event, String path,  final int iteratorPoint, Label start, Label loop) {
		propertyWriter.loadGetter(event);
		propertyWriter.visitGetter(event.writer);
		event.writer.visitMethodInsn(INVOKEINTERFACE, path, "iterator", "()Ljava/util/Iterator;", true);
		event.writer.visitVarInsn(ASTORE, iteratorPoint);
		event.writer.visitJumpInsn(GOTO, start);
		// ---------------------------------------------------------------------
		event.writer.visitLabel(loop);
	}

	/**
	 * Increments the index, then binds start to the test index < array.length. For example, a
	 * length-2 array runs the body for indexes 0 and 1, and a length-0 array exits at the first
	 * test.
	 */
	void $end_for(ASMEvent event, final int arrayPoint, final int indexPoint, Label start, Label loop) {
		event.writer.visitIincInsn(indexPoint, 1);

		event.writer.visitLabel(start);
		event.writer.visitVarInsn(ILOAD, indexPoint);
		event.writer.visitVarInsn(ALOAD, arrayPoint);
		event.writer.visitInsn(ARRAYLENGTH);
		event.writer.visitJumpInsn(IF_ICMPLT, loop);
	}

	/**
	 * Stores the source array and sets the index to 0, then jumps to the bound check in $end_for
	 * before any element is read.
	 */
	void $for(ASMAbstractProperty propertyWriter, ASMEvent event, final int arrayPoint, final int indexPoint, Label start, Label loop) {
		propertyWriter.loadGetter(event);
		propertyWriter.visitGetter(event.writer);
		event.writer.visitVarInsn(ASTORE, arrayPoint);
		event.writer.visitInsn(ICONST_0);
		event.writer.visitVarInsn(ISTORE, indexPoint);
		event.writer.visitJumpInsn(GOTO, start);
		// ---------------------------------------------------------------------
		event.writer.visitLabel(loop);
	}

	/**
	 * Ensures the entity collection exists and is empty before items are added. A null collection
	 * is replaced through the setter by a new instance of path; a non-null one is drained with
	 * remove until isEmpty is true.
	 */
	void $init(ASMAbstractProperty propertyWriter, ASMEvent event, String path, ASMMethod getter, ASMMethod remove, ASMMethod empty) {
		/** 属性等于空，就初始化一个 */
		propertyWriter.loadSetter(event);
		getter.visitMethodInsn(event.writer, INVOKEVIRTUAL, false);
		Label ifnonnull = new Label();
		// A non-null collection jumps to the isEmpty test at ifnonnull rather than to the removal,
		// so an empty one is left as it is.
		event.writer.visitJumpInsn(IFNONNULL, ifnonnull);

		propertyWriter.loadSetter(event);
		event.writer.visitTypeInsn(NEW, path);
		event.writer.visitInsn(DUP);
		event.writer.visitMethodInsn(INVOKESPECIAL, path, "<init>", "()V", false);
		propertyWriter.visitSetter(event.writer);

		Label $else = new Label();
		// A freshly constructed collection has nothing to drain, so the clearing loop is skipped.
		event.writer.visitJumpInsn(GOTO, $else);
		Label ifeq = new Label();
		event.writer.visitLabel(ifeq);
		// -----------------------------------
		propertyWriter.loadSetter(event);
		getter.visitMethodInsn(event.writer, INVOKEVIRTUAL, false);
		event.writer.visitInsn(ICONST_0);
		remove.visitMethodInsn(event.writer, INVOKEENTITY, itf);
		event.writer.visitInsn(POP);
		event.writer.visitLabel(ifnonnull);
		propertyWriter.loadSetter(event);
		getter.visitMethodInsn(event.writer, INVOKEVIRTUAL, false);
		empty.visitMethodInsn(event.writer, INVOKEENTITY, itf);
		event.writer.visitJumpInsn(IFEQ, ifeq);
		event.writer.visitLabel($else);
	}
}
