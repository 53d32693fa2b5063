/*
 * Emits bytecode that joins the elements of an Iterable property into one string and passes it to
 * the target setter. parse reserves two local slots, builds a builder whose type and append
 * overload come from BuilderDescriptor, and loops over the iterator, writing the separator before
 * each element and once more after the loop. For separator "," and elements a and b the setter
 * receives ",a,b,"; an empty Iterable gives ",". A null source skips all of this and either leaves
 * the target untouched or sets it to null, depending on ignoreNull.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.ArraySeparator;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;

class WriteStringIterableParser implements PropertyParser{

	final Class<?> objectType;
	final ArraySeparator separator;

	/**
	 * A null element type falls back to Object, so the emitted CHECKCAST then accepts any element.
	 */
	WriteStringIterableParser(Class<?> objectType, ArraySeparator separator){
		if(null == objectType){
			this.objectType = Object.class;
		}else{
			this.objectType = objectType;
		}
		this.separator = separator;
	}

	@Override
	public void parse(final ASMAbstractProperty propertyWriter, final ASMEvent event) throws Exception{
		MethodVisitor visitor = event.writer;
		String typePath = Type.getInternalName(objectType);
		BuilderDescriptor des = new BuilderDescriptor(propertyWriter, separator, objectType);
		int builderPoint = event.assignPoint();

		int iteratorPoint = event.assignPoint();

		propertyWriter.loadGetter(event);
		propertyWriter.visitGetter(visitor);
		//Property.Getter
		Label ifnull = new Label();
		// The null check comes before the builder is made, so a null Iterable allocates nothing.
		visitor.visitJumpInsn(IFNULL, ifnull);

		visitor.visitTypeInsn(NEW, des.builderPath);
		visitor.visitInsn(DUP);
		visitor.visitMethodInsn(INVOKESPECIAL, des.builderPath, "<init>", "()V", false);
		visitor.visitVarInsn(ASTORE, builderPoint);

		propertyWriter.loadGetter(event);
		propertyWriter.visitGetter(visitor);//参数
		visitor.visitMethodInsn(INVOKEINTERFACE, "java/lang/Iterable", "iterator", "()Ljava/util/Iterator;", true);
		visitor.visitVarInsn(ASTORE, iteratorPoint);

		Label start = new Label();
		Label loop = new Label();
		// The loop test sits after the body: jumping to start first keeps an empty iterator from
		// running the body.
		visitor.visitJumpInsn(GOTO, start);
		visitor.visitLabel(loop);
		visitor.visitVarInsn(ALOAD, builderPoint);
		visitor.visitLdcInsn(des.separator);
		visitor.visitMethodInsn(INVOKEVIRTUAL, des.builderPath, des.appendName, "(Ljava/lang/String;)Ljava/lang/StringBuilder;", false);
		visitor.visitVarInsn(ALOAD, iteratorPoint);
		visitor.visitMethodInsn(INVOKEINTERFACE, "java/util/Iterator", "next", "()Ljava/lang/Object;", true);
		visitor.visitTypeInsn(CHECKCAST, typePath);
		visitor.visitMethodInsn(INVOKEVIRTUAL, des.builderPath, des.appendName, des.appendDes, false);
		visitor.visitInsn(POP);

		visitor.visitLabel(start);
		visitor.visitVarInsn(ALOAD, iteratorPoint);
		visitor.visitMethodInsn(INVOKEINTERFACE, "java/util/Iterator", "hasNext", "()Z", true);
		visitor.visitJumpInsn(IFNE, loop);

		visitor.visitVarInsn(ALOAD, builderPoint);
		visitor.visitLdcInsn(des.separator);
		visitor.visitMethodInsn(INVOKEVIRTUAL, des.builderPath, des.appendName, "(Ljava/lang/String;)Ljava/lang/StringBuilder;", false);
		visitor.visitInsn(POP);

		// The receiver comes from loadSetter before the string is pushed, so it sits below the
		// argument for the setter call.
		propertyWriter.loadSetter(event);
			visitor.visitVarInsn(ALOAD, builderPoint);
			visitor.visitMethodInsn(INVOKEVIRTUAL, des.builderPath, "toString", "()Ljava/lang/String;", false);
			propertyWriter.visitSetter(visitor);
		if(propertyWriter.ignoreNull){
			//不用else
			event.writer.visitLabel(ifnull);
		}else{
			Label ifelse = new Label();
			//如果原始值不为空 则直接跳过设置默认值
			event.writer.visitJumpInsn(GOTO, ifelse);
			
			//如果为空 则设置默认值
			event.writer.visitLabel(ifnull);
			
			propertyWriter.loadSetter(event);
			event.writer.visitInsn(ACONST_NULL);
			propertyWriter.visitSetter(event.writer);
			
			//else
			event.writer.visitLabel(ifelse);
		}
		
	}

}
