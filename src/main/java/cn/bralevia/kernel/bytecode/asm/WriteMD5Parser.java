/*
 * Emits bytecode that fills a property with an MD5 string computed by MD5Util. RANDOM mode sets a
 * fresh random value without reading the source. Otherwise the getter value is hashed: primitives
 * are first converted by StringDescriptor, other objects go through toString, and Strings are
 * hashed only when they differ from the value the entity's getter returns. A null non-primitive is
 * either left alone or written as null, depending on ignoreNull.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.MD5Builder;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.util.MD5Util;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

class WriteMD5Parser implements PropertyParser {

	final MD5Builder md5Builder;
	
	final String entityPath;
	
	final EntityPropertyAccessor entityProperty;
	
	WriteMD5Parser(MD5Builder md5Builder, String entityPath, EntityPropertyAccessor entityProperty){
		this.md5Builder = md5Builder;
		this.entityPath = entityPath;
		this.entityProperty = entityProperty;
	}
	
	@Override
	public void parse(ASMAbstractProperty propertyWriter, ASMEvent event) throws Exception {
		MethodVisitor writer = event.writer;
		if(md5Builder.value() == MD5Builder.MD5Type.RANDOM){
			ASMMethod random = new ASMMethod(MD5Util.class, "randomMD5String");
			propertyWriter.loadSetter(event);
			random.visitMethodInsn(writer, Opcodes.INVOKESTATIC, false);
			propertyWriter.visitSetter(writer);
		}else{
			Class<?> objectClass = propertyWriter.getterType;
			ASMMethod md5 = new ASMMethod(MD5Util.class, "getMD5", String.class);
		
			// Primitives cannot be null, so this path has no null check. StringDescriptor's
			// instruction must leave a String, because getMD5 takes one.
			if(objectClass.isPrimitive()){
				propertyWriter.loadSetter(event);
				propertyWriter.loadGetter(event);
				propertyWriter.visitGetter(writer);
				new StringDescriptor(objectClass).visitMethodInsn(writer);
				md5.visitMethodInsn(writer, Opcodes.INVOKESTATIC, false);
				propertyWriter.visitSetter(writer);
			}else{
				Label ifnull = new Label();
				propertyWriter.loadGetter(event);
				propertyWriter.visitGetter(writer);
				// IFNULL consumes the pushed value, so the getter is loaded again for each later
				// use.
				writer.visitJumpInsn(Opcodes.IFNULL, ifnull);
				//e.gg.equals(e.getter)
				if(String.class.equals(objectClass)){
					// Stack: incoming value, then the setter target's current entity value. When
					// equals is true, IFNE skips hashing, so a value equal to the stored one is
					// not hashed a second time.
					propertyWriter.loadGetter(event);
					propertyWriter.visitGetter(writer);
					propertyWriter.loadSetter(event);
					ASMMethod eg = new ASMMethod(entityPath, entityProperty.getter());
					eg.visitMethodInsn(writer, Opcodes.INVOKEVIRTUAL, false);
					writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "equals", "(Ljava/lang/Object;)Z", false);
					
					Label ifne = new Label();
					writer.visitJumpInsn(Opcodes.IFNE, ifne);
					
					propertyWriter.loadSetter(event);
					propertyWriter.loadGetter(event);
					propertyWriter.visitGetter(writer);
					md5.visitMethodInsn(writer, Opcodes.INVOKESTATIC, false);
					propertyWriter.visitSetter(writer);
					
					writer.visitLabel(ifne);
				}else{
					propertyWriter.loadSetter(event);
					propertyWriter.loadGetter(event);
					propertyWriter.visitGetter(writer);
					writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(objectClass), "toString", "()Ljava/lang/String;", false);
					md5.visitMethodInsn(writer, Opcodes.INVOKESTATIC, false);
					propertyWriter.visitSetter(writer);
				}
				
				// With ignoreNull the null label just falls through to the end. Otherwise the
				// non-null path jumps over a block that writes null.
				if(propertyWriter.ignoreNull)writer.visitLabel(ifnull);
				else{
					Label ifelse = new Label();
					writer.visitJumpInsn(Opcodes.GOTO, ifelse);
					writer.visitLabel(ifnull);
					propertyWriter.loadSetter(event);
					writer.visitInsn(Opcodes.ACONST_NULL);
					propertyWriter.visitSetter(writer);
					writer.visitLabel(ifelse);
				}
			}
		}
	}
}
