/*
 * Emits bytecode that sets an entity's single-valued association from a source property holding a
 * Long id, a long id, or an instance of the associated type. parse refuses properties whose
 * accessor is not the maintaining side, then picks a branch by the source type. Ids are resolved
 * through builder.visitMethodFind, while entity instances are persisted first when isNew reports
 * true. The result is stored with the entity setter, and ignoreNull decides whether a null source
 * leaves the association alone or sets it to null.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.descriptors.OnePropertyAccessor;
import cn.bralevia.kernel.exceptions.PropertyParserException;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;

class WriteEntityParser implements PropertyParser {

	final OnePropertyAccessor entityProperty;
	final ObjectPropertyAccessor objectProperty;
	
	final ASMWriterBuilder builder;

	WriteEntityParser(OnePropertyAccessor entityProperty, ObjectPropertyAccessor objectProperty,ASMWriterBuilder builder) {
		this.entityProperty = entityProperty;
		this.objectProperty = objectProperty;
		this.builder = builder;
	}
	
	/**
	 * The maintainer check runs while the bytecode is being generated, so the exception is raised
	 * when the writer is built, not when it runs.
	 */
	@Override
	public void parse(ASMAbstractProperty propertyWriter, ASMEvent event) throws Exception {
		if(!this.entityProperty.isMaintainer()) {
			throw new PropertyParserException(entityProperty.getName() + "非关联维护方，无法维护关联关系！");
		}
		MethodVisitor writer = event.writer;
		Class<?> objectClass = objectProperty.getType();
		if(Long.class.equals(objectClass)) {
			final Type entityType = Type.getType(entityProperty.getType());
			
			// The source is read once here for the null test, which consumes it, and read again
			// below as the find argument.
			propertyWriter.loadGetter(event);
			propertyWriter.visitGetter(writer);
			Label ifnull = new Label();
			writer.visitJumpInsn(IFNULL , ifnull);
			// With ignoreNull, a null id, or an id whose lookup returns null, leaves the
			// association unchanged.
			if(propertyWriter.ignoreNull) {
				int entityPoint = event.assignPoint();
				writer.visitVarInsn(ALOAD, 2);
				writer.visitLdcInsn(entityType);
				propertyWriter.loadGetter(event);
				propertyWriter.visitGetter(writer);
				builder.visitMethodFind(writer);
				writer.visitTypeInsn(CHECKCAST , entityType.getInternalName());
				writer.visitVarInsn(ASTORE, entityPoint);
				writer.visitVarInsn(ALOAD, entityPoint);
				Label ifentitynull = new Label();
				writer.visitJumpInsn(IFNULL , ifentitynull);
				propertyWriter.loadSetter(event);
				writer.visitVarInsn(ALOAD, entityPoint);
				propertyWriter.visitSetter(writer);
				writer.visitLabel(ifentitynull);
				writer.visitLabel(ifnull);
			} else {
				// Without ignoreNull, the find result is stored even when it is null, and a null
				// id sets the association to null.
				propertyWriter.loadSetter(event);
				writer.visitVarInsn(ALOAD, 2);
				writer.visitLdcInsn(entityType);
				propertyWriter.loadGetter(event);
				propertyWriter.visitGetter(writer);
				builder.visitMethodFind(writer);
				writer.visitTypeInsn(CHECKCAST , entityType.getInternalName());
				propertyWriter.visitSetter(writer);
				Label ifelse = new Label();
				writer.visitJumpInsn(GOTO, ifelse);
				writer.visitLabel(ifnull);
				propertyWriter.loadSetter(event);
				writer.visitInsn(ACONST_NULL);
				propertyWriter.visitSetter(writer);
				writer.visitLabel(ifelse);
			}
		} else if(entityProperty.isAssignableFrom(objectClass)) {
			// The source entity is kept in a local slot, so it is read once and reused for the
			// null test, isNew, persist and the setter.
			int entityPoint = event.assignPoint();
			propertyWriter.loadGetter(event);
			propertyWriter.visitGetter(writer);
			writer.visitVarInsn(ASTORE, entityPoint);//临时变量，存放关联的实体引用
			writer.visitVarInsn(ALOAD, entityPoint);
			Label $if = new Label();
			writer.visitJumpInsn(IFNULL , $if);
			//关联的实体是新增的，先进行保存
			Label $ifnew = new Label();
			writer.visitVarInsn(ALOAD, entityPoint);
			writer.visitMethodInsn(INVOKEVIRTUAL, builder.entityPath, "isNew", "()Z" , false);//isNew
			writer.visitJumpInsn(IFEQ, $ifnew);

			// Local slot 2 and the entity are the arguments builder.visitMethodPersist consumes.
			// An entity whose isNew is false jumps to $ifnew and is only assigned.
			event.writer.visitVarInsn(ALOAD, 2);
			event.writer.visitVarInsn(ALOAD, entityPoint);
			this.builder.visitMethodPersist(event.writer);
			writer.visitLabel($ifnew);

			propertyWriter.loadSetter(event);
			writer.visitVarInsn(ALOAD, entityPoint);
			propertyWriter.visitSetter(writer);
			if(propertyWriter.ignoreNull) {
				writer.visitLabel($if);
			} else {//为空就设置默认值
				Label $else = new Label();
				writer.visitJumpInsn(GOTO, $else);
				writer.visitLabel($if);
				
				//属性为空，就设置默认值
				propertyWriter.loadSetter(event);
				writer.visitInsn(ACONST_NULL);
				propertyWriter.visitSetter(writer);
				writer.visitLabel($else);
			}
		} else if(long.class.equals(objectClass)) {
			// A primitive cannot be null, so the value is boxed with Long.valueOf and the find
			// result is assigned with no null check, whatever ignoreNull says.
			final Type entityType = Type.getType(entityProperty.getType());
			
			propertyWriter.loadSetter(event);
			writer.visitVarInsn(ALOAD, 2);
			writer.visitLdcInsn(entityType);
			propertyWriter.loadGetter(event);
			propertyWriter.visitGetter(writer);
			writer.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;", false);
			builder.visitMethodFind(writer);
			writer.visitTypeInsn(CHECKCAST, entityType.getInternalName());
			propertyWriter.visitSetter(writer);
		} else if(String.class.equals(objectClass)) {
		
		}
	}
}
