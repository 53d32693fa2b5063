/*
 * Emits bytecode that turns the array returned by a property's getter into one String and passes
 * it to the setter. BuilderDescriptor supplies the builder class, the append name and descriptor,
 * and the separator. Three locals hold the builder, the array and the loop index. Each element is
 * preceded by the separator and one more separator closes the text, so [1, 2] with "," becomes
 * ",1,2," and an empty array becomes ",". A null array is skipped or written as null, depending on
 * ignoreNull.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.ArraySeparator;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;

class WriteStringArrayParser implements PropertyParser{
	
	final Class<?> objectType;
	final ArraySeparator separator;

	WriteStringArrayParser(Class<?> objectType, ArraySeparator separator){
		this.objectType = objectType;
		this.separator = separator;
	}
	
	@Override
	public void parse(ASMAbstractProperty propertyWriter, ASMEvent event) throws Exception{
		MethodVisitor visitor = event.writer;
		BuilderDescriptor des = new BuilderDescriptor(propertyWriter, separator, objectType);

    	// Local slots for this write only; the index slot holds an int counter.
    	final int builderPoint = event.assignPoint();
    	final int arrayPoint = event.assignPoint();
    	final int indexPoint = event.assignPoint();
    	
		propertyWriter.loadGetter(event);
		propertyWriter.visitGetter(visitor);
		
		// The getter is read once and stored, so the loop and the null test reuse the same array.
		visitor.visitVarInsn(Opcodes.ASTORE, arrayPoint);
		visitor.visitVarInsn(Opcodes.ALOAD, arrayPoint);//e.array
		Label ifnull = new Label();
		visitor.visitJumpInsn(Opcodes.IFNULL, ifnull);
		visitor.visitTypeInsn(Opcodes.NEW, des.builderPath);
		visitor.visitInsn(Opcodes.DUP);
		visitor.visitMethodInsn(Opcodes.INVOKESPECIAL, des.builderPath, "<init>", "()V", false);
		visitor.visitVarInsn(Opcodes.ASTORE, builderPoint);
				
		visitor.visitInsn(Opcodes.ICONST_0);
        visitor.visitVarInsn(Opcodes.ISTORE, indexPoint);
        Label start = new Label();
        Label loop = new Label();
        // The loop jumps to its condition first, so an empty array runs the body zero times.
        visitor.visitJumpInsn(Opcodes.GOTO, start);
        
        visitor.visitLabel(loop);
        // The append(separator) result stays on the stack and becomes the receiver of the element
        // append; only the second result is popped.
        visitor.visitVarInsn(Opcodes.ALOAD, builderPoint);
        visitor.visitLdcInsn(des.separator);            
        visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, des.builderPath, des.appendName, "(Ljava/lang/String;)Ljava/lang/StringBuilder;", false);
        
        visitor.visitVarInsn(Opcodes.ALOAD, arrayPoint);//e.array
		visitor.visitVarInsn(Opcodes.ILOAD, indexPoint);//assign point index
        // The load opcode is chosen while generating. The final else covers both byte and boolean
        // arrays, since the JVM loads both with BALOAD.
        if(objectType.isPrimitive()){
        	if(int.class.equals(objectType)){
        		visitor.visitInsn(Opcodes.IALOAD);
        	}else if(long.class.equals(objectType)){
        		visitor.visitInsn(Opcodes.LALOAD);
        	}else if(double.class.equals(objectType)){
        		visitor.visitInsn(Opcodes.DALOAD);
        	}else if(char.class.equals(objectType)){
        		visitor.visitInsn(Opcodes.CALOAD);
        	}else if(float.class.equals(objectType)){
        		visitor.visitInsn(Opcodes.FALOAD);
        	}else if(short.class.equals(objectType)){
        		visitor.visitInsn(Opcodes.SALOAD);
        	}else{
        		visitor.visitInsn(Opcodes.BALOAD);
        	}
        }else{
        	visitor.visitInsn(Opcodes.AALOAD);
        }       
        // appendDes must match the element on the stack; long and double elements occupy two stack
        // slots.
        visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, des.builderPath, des.appendName, des.appendDes, false);
        
        visitor.visitInsn(Opcodes.POP);
        visitor.visitIincInsn(indexPoint, 1);
        visitor.visitLabel(start);
		
		visitor.visitVarInsn(Opcodes.ILOAD, indexPoint);//assign point index
		visitor.visitVarInsn(Opcodes.ALOAD, arrayPoint);//e.array
		visitor.visitInsn(Opcodes.ARRAYLENGTH);
		// Loops while index < length; for length 2, the body runs with index 0 and 1.
		visitor.visitJumpInsn(Opcodes.IF_ICMPLT, loop);
		
		// Appends the closing separator after the last element, or the only separator for an empty
		// array.
		visitor.visitVarInsn(Opcodes.ALOAD, builderPoint);
        visitor.visitLdcInsn(des.separator);
        visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, des.builderPath, des.appendName, "(Ljava/lang/String;)Ljava/lang/StringBuilder;", false);
        visitor.visitInsn(Opcodes.POP);

        propertyWriter.loadSetter(event);

        visitor.visitVarInsn(Opcodes.ALOAD, builderPoint);          
        visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, des.builderPath, "toString", "()Ljava/lang/String;", false);            
        propertyWriter.visitSetter(visitor);
        
        // ignoreNull leaves the property untouched for a null array; otherwise the null path sets
        // it to null.
        if(propertyWriter.ignoreNull){
        	event.writer.visitLabel(ifnull);
        }else{
        	Label ifelse = new Label();
			event.writer.visitJumpInsn(Opcodes.GOTO, ifelse);
			event.writer.visitLabel(ifnull);
			propertyWriter.loadSetter(event);
			event.writer.visitInsn(Opcodes.ACONST_NULL);
			propertyWriter.visitSetter(event.writer);
			event.writer.visitLabel(ifelse);
        }
	}
}
