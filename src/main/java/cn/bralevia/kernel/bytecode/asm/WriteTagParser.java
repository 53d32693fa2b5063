/*
 * Emits bytecode that replaces a non-null source value with a tag built by TagGenerator.generate
 * and stores it through the setter. The call is made on a new TagGenerator, with local slot 2 as
 * the EntityManager argument, the result of now() on the object in local slot 1, the tag's value,
 * the source value, and the entity property read from the setter's target. A null source skips
 * generation; ignoreNull then decides between leaving the target untouched and setting it to null.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.Tag;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.support.TagGenerator;

import java.util.Date;

import javax.persistence.EntityManager;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;

class WriteTagParser implements PropertyParser{

	final Tag tag;
	final String eventPath;
	final String entityPath;
	final EntityPropertyAccessor entityProperty;
	WriteTagParser(Tag tag, String eventPath, String entityPath, EntityPropertyAccessor entityProperty){
		this.tag = tag;
		this.eventPath = eventPath;
		this.entityPath = entityPath;
		this.entityProperty = entityProperty;
	}

	@Override
	public void parse(ASMAbstractProperty abstractProperty, final ASMEvent coder) throws Exception{
		MethodVisitor writer = coder.writer;
		ASMMethod entityGetter = new ASMMethod(entityPath, entityProperty.getter());
		ASMMethod generate = new ASMMethod(TagGenerator.class, "generate", EntityManager.class, Date.class, String.class, String.class, String.class);

		Label ifnull = new Label();
		abstractProperty.loadGetter(coder);
		abstractProperty.visitGetter(writer);
		writer.visitJumpInsn(IFNULL, ifnull);
		
			//new TagGenerator
			abstractProperty.loadSetter(coder);
				writer.visitTypeInsn(NEW, generate.path);
				writer.visitInsn(DUP);
				writer.visitMethodInsn(INVOKESPECIAL, generate.path, "<init>", "()V", false);
					// Local slots 1 and 2 are fixed here, so the generated method must hold the
					// event object and the EntityManager in them.
					writer.visitVarInsn(ALOAD, 2);
					
					//now
					writer.visitVarInsn(ALOAD, 1);
					writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "now", "()Ljava/util/Date;", false);
					
					//tag
					writer.visitLdcInsn(tag.value());
					
					//value
					abstractProperty.loadGetter(coder);
					abstractProperty.visitGetter(writer);
					
					// loadSetter runs again so the entity getter reads from the setter's target
					// object.
					abstractProperty.loadSetter(coder);
						entityGetter.visitMethodInsn(writer, INVOKEVIRTUAL, false);
					//entityProperty.getter()
					
					generate.visitMethodInsn(writer, INVOKEVIRTUAL, false);
				abstractProperty.visitSetter(writer);
		if(abstractProperty.ignoreNull){
			writer.visitLabel(ifnull);
		}else{
			Label ifelse = new Label();
			writer.visitJumpInsn(GOTO, ifelse);
			writer.visitLabel(ifnull);
			abstractProperty.loadSetter(coder);
			writer.visitInsn(ACONST_NULL);
			abstractProperty.visitSetter(writer);
			writer.visitLabel(ifelse);
		}
	}
}
