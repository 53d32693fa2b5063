/*
 * Base for string-handling parsers that need an option array in the generated class. When a
 * property has an option array, _parseOptionArray adds two instance fields to the class, a
 * String[] and an int offset. It also appends code to the builder's constructor that fills both
 * fields. Later emitted code reads the fields back through the returned OptionArrayParser.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.IOptionArray;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;

abstract class AbstractStringParser implements PropertyParser {

	/**
	 * Holds the generated field names and descriptors; the put methods expect the receiver and the
	 * value already on the stack, while the get methods push this themselves.
	 */
	class OptionArrayParser {
		final String classPath;
		final String offsetFieldDex;
		final String offsetFieldName;
		final String arrayFieldDes;
		final String arrayFieldName;
		
		OptionArrayParser(ASMReaderBuilder builder){
			this.classPath = builder.classPath;
			this.arrayFieldDes = "[Ljava/lang/String;";
			this.offsetFieldDex = "I";
			
			this.arrayFieldName = builder.assignField(arrayFieldDes);
			this.offsetFieldName = builder.assignField(offsetFieldDex);
		}
		
		void putArray(MethodVisitor constructor){
			constructor.visitFieldInsn(Opcodes.PUTFIELD, this.classPath, this.arrayFieldName, this.arrayFieldDes);
		}
		
		void putOffset(MethodVisitor constructor){
			constructor.visitFieldInsn(Opcodes.PUTFIELD, this.classPath, this.offsetFieldName, this.offsetFieldDex);
		}
		
		void getArray(MethodVisitor visitor){
			visitor.visitVarInsn(Opcodes.ALOAD, 0);
			visitor.visitFieldInsn(Opcodes.GETFIELD, this.classPath, this.arrayFieldName, this.arrayFieldDes);
		}
		
		void getOffset(MethodVisitor visitor){
			visitor.visitVarInsn(Opcodes.ALOAD, 0);
			visitor.visitFieldInsn(Opcodes.GETFIELD, this.classPath, this.offsetFieldName, this.offsetFieldDex);
		}
	}
	
	/**
	 * Returns null when the property has no option array, and nothing is emitted in that case. The
	 * caller's iconsts[k] must be the opcode that pushes the int k.
	 */
	OptionArrayParser _parseOptionArray(ASMReaderBuilder builder, ASMAbstractProperty property, int[] iconsts) {
		IOptionArray optionArray = property.objectProperty.getOptionArray();
		if(null == optionArray)
			return null;
		
		String[] oavs = optionArray.mergeArray();
		int offset = optionArray.offset();
		
		int len = oavs.length;
		
		OptionArrayParser oap = new OptionArrayParser(builder);
		MethodVisitor constructor = builder.constructor;
		
		//initiate constructor oavs
		constructor.visitVarInsn(Opcodes.ALOAD, 0);
		
		int il = iconsts.length;
		// A length below the table size takes its opcode from the table and caps the first loop at
		// len. For example, with 6 entries and len 8, 8 is pushed with BIPUSH, indices 0 to 5 use
		// table opcodes and indices 6 and 7 use BIPUSH.
		if(len < il){
			il = len;
			constructor.visitInsn(iconsts[len]);
		}else{
			constructor.visitVarInsn(Opcodes.BIPUSH, len);
		}
		
		constructor.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/String");
		
		int i = 0;
		
		// Each element uses DUP so the array reference stays on the stack for the next store and
		// for the final PUTFIELD.
		for(;i<il; i++){
			constructor.visitInsn(Opcodes.DUP);
			constructor.visitInsn(iconsts[i]);
			constructor.visitLdcInsn(oavs[i]);
			constructor.visitInsn(Opcodes.AASTORE);
		}
		
		for(; i<len; i++){
			constructor.visitInsn(Opcodes.DUP);
			constructor.visitVarInsn(Opcodes.BIPUSH, i);
			constructor.visitLdcInsn(oavs[i]);
			constructor.visitInsn(Opcodes.AASTORE);
		}
		
		// The stack now holds this and the array; the next ALOAD 0 starts a second store, this
		// time for the offset.
		oap.putArray(constructor);
		
		constructor.visitVarInsn(Opcodes.ALOAD, 0);
		
		// An offset that fits the table uses its opcode, -1 uses ICONST_M1, and any other value is
		// pushed as a byte operand.
		if(0<=offset && offset<iconsts.length){
			constructor.visitInsn(iconsts[offset]);
		}else if(offset==-1){
			constructor.visitInsn(Opcodes.ICONST_M1);
		}else{
			constructor.visitIntInsn(Opcodes.BIPUSH, offset);
		}
		
		oap.putOffset(constructor);
		
		return oap;
	}

}
