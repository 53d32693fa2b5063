/*
 * Emits bytecode that sets the property to a freshly generated code. It builds a CodeGenerator
 * from local 2, the annotation's CodeType, an MD5 of the annotation value (or of the entity name
 * when that is empty) and the length. It then sets the prefix and the event's current time, and
 * calls generate. Reflection lookups run while generating, so a changed CodeGenerator signature
 * fails here rather than in the generated class.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.CodeBuilder;
import cn.bralevia.kernel.annotations.CodeType;
import cn.bralevia.kernel.support.CodeGenerator;
import cn.bralevia.kernel.util.MD5Util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Date;

import javax.persistence.EntityManager;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

class WriteCodeParser implements PropertyParser{

	final CodeBuilder codeBuilder;
	final String eventPath;
	final String entityName;
	
	WriteCodeParser(
		CodeBuilder codeBuilder,
		String eventPath,
		String entityName
	) {
		this.codeBuilder = codeBuilder;
		this.eventPath = eventPath;
		this.entityName = entityName;
	}

	@Override
	public void parse(ASMAbstractProperty propertyWriter, ASMEvent event) throws Exception {
		MethodVisitor writer = event.writer;
		String md5 = codeBuilder.value();
		if(md5.isEmpty()){
			md5 = entityName;
		}
		// Hashed once while generating; the hash is embedded as a string constant.
		md5 = MD5Util.getMD5(md5);
		Class<CodeGenerator> codeClass = CodeGenerator.class;
		Class<CodeType> typeClass = CodeType.class;
		Constructor<CodeGenerator> cons = codeClass.getDeclaredConstructor(EntityManager.class, typeClass, String.class, int.class);
		Method setPrefix = codeClass.getDeclaredMethod("setPrefix", String.class);
		Method setNow = codeClass.getDeclaredMethod("setNow", Date.class);
		Method generate = codeClass.getDeclaredMethod("generate");
		
		String codePath = Type.getInternalName(codeClass);
		String typePath = Type.getInternalName(typeClass);
		propertyWriter.loadSetter(event);
		// new CodeGenerator(manager, type, md5, len)
		writer.visitTypeInsn(Opcodes.NEW, codePath);
		writer.visitInsn(Opcodes.DUP);
		// Local 2 supplies the constructor's EntityManager argument.
		writer.visitVarInsn(Opcodes.ALOAD, 2);
		// The enum constant is read by name from CodeType's static field.
		writer.visitFieldInsn(Opcodes.GETSTATIC, typePath, codeBuilder.type().name(), Type.getDescriptor(typeClass));
		writer.visitLdcInsn(md5);
		writer.visitIntInsn(Opcodes.BIPUSH, codeBuilder.len());
		writer.visitMethodInsn(Opcodes.INVOKESPECIAL, codePath, "<init>", Type.getConstructorDescriptor(cons), false);
		
		// setNow and generate are each called on the value the previous call left, so the emitted
		// chain needs setPrefix and setNow to return the generator.
		writer.visitLdcInsn(codeBuilder.prefix());
		writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, codePath, setPrefix.getName(), Type.getMethodDescriptor(setPrefix), false);
		
		// Local 1 is the event; its now() supplies the time passed to setNow.
		writer.visitVarInsn(Opcodes.ALOAD, 1);
		writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, eventPath, "now", "()Ljava/util/Date;", false);
		writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, codePath, setNow.getName(), Type.getMethodDescriptor(setNow), false);
		
		// The result of generate is the value the setter receives.
		writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, codePath, generate.getName(), Type.getMethodDescriptor(generate), false);
		propertyWriter.visitSetter(writer);
	}
}
