/*
 * Adds String-only checks ahead of the inherited SameParser step in one property's write code. For
 * @Unique it adds a UniqueChecker field to the generated class, initialises it in the generated
 * constructor, and emits a check call. The arguments of that call depend on whether the builder is
 * base and on the unique type. For @Keyword it lets KeywordChecker emit an array check, a database
 * check, or both, on the getter value. super.parse runs last for every setter type, so these
 * checks come first in the emitted code.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.Keyword;
import cn.bralevia.kernel.annotations.Unique;
import cn.bralevia.kernel.annotations.UniqueType;
import cn.bralevia.kernel.support.UniqueChecker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.persistence.EntityManager;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

class WriteSameParser extends SameParser {

	@Override
	public void parse(ASMAbstractProperty propertyWriter, ASMEvent event) throws Exception {
		Class<?> st = propertyWriter.setterType;
		// Non-String setter types skip both annotations and go straight to super.parse.
		if(String.class.equals(st)){
			Unique unique = propertyWriter.objectProperty.getAnnotation(Unique.class);
			if(null != unique){
				// Throws ClassCastException while generating if the property writer is not an
				// ASMWriterProperty. Its builder gives access to the generated class's field,
				// constructor and paths.
				ASMWriterProperty asmwp = (ASMWriterProperty) propertyWriter;
				ASMWriterBuilder builder = asmwp.builder;
				//1.assign unique field
				MethodVisitor writer = event.writer;
				Class<UniqueChecker> ucClass = UniqueChecker.class;
				// getConstructor throws NoSuchMethodException at generation time if UniqueChecker
				// has no (String, String, String) constructor.
				Constructor<UniqueChecker> con = ucClass.getConstructor(String.class, String.class, String.class);
				
				String ucPath = Type.getInternalName(ucClass);
				String conDes = Type.getConstructorDescriptor(con);
				String ucDes = Type.getDescriptor(ucClass);
				
				// The returned name is used by PUTFIELD in the constructor and by GETFIELD in the
				// write method, so both refer to the same field.
				String fName = builder.assignField(ucDes);
				String classPath = builder.classPath;
				
				MethodVisitor constructor = builder.constructor;
				//2.gen unique field constructor
				//this.unique = new UniqueChecker("en", "epm", unique.value());
				constructor.visitVarInsn(Opcodes.ALOAD, 0);
				// The stack holds this, then the new checker built from entity name, mapped column
				// name and unique.value(). PUTFIELD stores it on this.
				constructor.visitTypeInsn(Opcodes.NEW, ucPath);
				constructor.visitInsn(Opcodes.DUP);
				constructor.visitLdcInsn(builder.entityName());
				constructor.visitLdcInsn(asmwp.entityProperty.getMappedName());
				constructor.visitLdcInsn(unique.value());
				constructor.visitMethodInsn(Opcodes.INVOKESPECIAL, ucPath, "<init>", conDes, false);
				constructor.visitFieldInsn(Opcodes.PUTFIELD, classPath, fName, ucDes);
				// Non-base builders always emit the three-argument check, whatever the unique
				// type.
				if(builder.isBase()){
					UniqueType ut = unique.type();
					if(ut == UniqueType.MYSELF){
						// Five-argument form: em, entity id, value, column name, scope id. MYSELF
						// scopes by "creatorId" with the event's getId.
						Method check = ucClass.getDeclaredMethod("check", new Class<?>[]{EntityManager.class, Long.class, String.class, String.class, Object.class});
						//3.this.unique.check(em, entity.getId(), getter, "creatorId", ev.getId())
						writer.visitVarInsn(Opcodes.ALOAD, 0);
						writer.visitFieldInsn(Opcodes.GETFIELD, classPath, fName, ucDes);
						// The generated method must hold an EntityManager in local 2 and the event
						// in local 1.
						writer.visitVarInsn(Opcodes.ALOAD, 2);//em
						// getId is invoked on builder.entityPath against the setter target, so
						// that target has to be the entity.
						propertyWriter.loadSetter(event);
						writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, builder.entityPath, "getId", "()Ljava/lang/Long;", false);
						propertyWriter.loadGetter(event);
						propertyWriter.visitGetter(writer);
						writer.visitLdcInsn("creatorId");
						writer.visitVarInsn(Opcodes.ALOAD, 1);//ev.getId
						writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, builder.eventPath, "getId", "()Ljava/lang/Long;", false);
						writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, ucPath, "check", Type.getMethodDescriptor(check), false);
					}else if(ut == UniqueType.OUR){
						// OUR uses the same five-argument check, scoped by "ownerId" with the
						// event's getOwnerId.
						Method check = ucClass.getDeclaredMethod("check", new Class<?>[]{EntityManager.class, Long.class, String.class, String.class, Object.class});
						writer.visitVarInsn(Opcodes.ALOAD, 0);
						writer.visitFieldInsn(Opcodes.GETFIELD, classPath, fName, ucDes);
						writer.visitVarInsn(Opcodes.ALOAD, 2);//em
						propertyWriter.loadSetter(event);
						writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, builder.entityPath, "getId", "()Ljava/lang/Long;", false);
						propertyWriter.loadGetter(event);
						propertyWriter.visitGetter(writer);
						writer.visitLdcInsn("ownerId");
						writer.visitVarInsn(Opcodes.ALOAD, 1);
						writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, builder.eventPath, "getOwnerId", "()Ljava/lang/Long;", false);
						writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, ucPath, "check", Type.getMethodDescriptor(check), false);					
					}else{
						// Any other unique type falls back to the unscoped three-argument check,
						// identical to the non-base case.
						Method check = ucClass.getDeclaredMethod("check", new Class<?>[]{EntityManager.class, Long.class, String.class});
						writer.visitVarInsn(Opcodes.ALOAD, 0);
						writer.visitFieldInsn(Opcodes.GETFIELD, classPath, fName, ucDes);
						writer.visitVarInsn(Opcodes.ALOAD, 2);//em
						propertyWriter.loadSetter(event);
						writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, builder.entityPath, "getId", "()Ljava/lang/Long;", false);
						propertyWriter.loadGetter(event);
						propertyWriter.visitGetter(writer);
						writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, ucPath, "check", Type.getMethodDescriptor(check), false);
					}
				}else{
					Method check = ucClass.getDeclaredMethod("check", new Class<?>[]{EntityManager.class, Long.class, String.class});
					writer.visitVarInsn(Opcodes.ALOAD, 0);
					writer.visitFieldInsn(Opcodes.GETFIELD, classPath, fName, ucDes);
					writer.visitVarInsn(Opcodes.ALOAD, 2);//em
					propertyWriter.loadSetter(event);
					writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, builder.entityPath, "getId", "()Ljava/lang/Long;", false);
					propertyWriter.loadGetter(event);
					propertyWriter.visitGetter(writer);
					writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, ucPath, "check", Type.getMethodDescriptor(check), false);
				}
			}
			Keyword keyword = propertyWriter.objectProperty.getAnnotation(Keyword.class);
			if(null != keyword){
				ASMWriterProperty asmwp = (ASMWriterProperty) propertyWriter;
				ASMWriterBuilder builder = asmwp.builder;
				KeywordChecker kChecker = new KeywordChecker(keyword, builder);
				// The getter value is pushed first, and KeywordChecker's emitted instructions
				// consume it.
				if(kChecker.checkArray()){
					MethodVisitor writer = event.writer;		
					propertyWriter.loadGetter(event);
					propertyWriter.visitGetter(writer);					
					kChecker.checkArray(writer);
				}
				// The database check also needs the EntityManager below the value.
				if(kChecker.checkDB()){
					MethodVisitor writer = event.writer;
					writer.visitVarInsn(Opcodes.ALOAD, 2);//em
					propertyWriter.loadGetter(event);
					propertyWriter.visitGetter(writer);
					kChecker.checkDB(writer);
				}
			}
		}
		// Runs for every property, after any unique and keyword checks.
		super.parse(propertyWriter, event);
	}
	
}
