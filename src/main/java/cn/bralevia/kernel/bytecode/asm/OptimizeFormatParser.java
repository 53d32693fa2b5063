/*
 * Emits bytecode that builds a property value with String.format and assigns the resulting String
 * through visitSetter. First the pattern is pushed, then an Object[] is filled: slot 0 holds this
 * property's own value, decrypted first when a cipher applies, and the later slots hold the other
 * mapped columns in the order of properties. The pattern comes from one of three sources: the
 * annotation literal, builder.resolveEmbeddedValue at generation time, or the event's
 * findFormatString at run time.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.Cipher;
import cn.bralevia.kernel.annotations.FormatString;
import cn.bralevia.kernel.annotations.FormatValueType;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.CipherGenerator;

import java.lang.reflect.Method;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;

class OptimizeFormatParser extends AbstractOptimizeProperty{
	final FormatString formatString;
	/**
	 * Other columns placed after this property's own value; null means the array holds only that
	 * value.
	 */
	final NameMapped[] properties;
	final Cipher cipher;
	OptimizeFormatParser(ASMReaderBuilder builder, String name, ObjectPropertyAccessor objectProperty, NameMapped entityProperty, FormatString formatString, NameMapped[] properties, Cipher cipher) {
		super(builder, name, objectProperty, entityProperty);
		this.cipher = cipher;
		this.formatString = formatString;
		this.properties = properties;
	}

	@Override
	public void parseProperty(ASMEvent event) throws Exception {
		MethodVisitor visitor = event.writer;
		loadSetter(event);
		if(formatString.type() == FormatValueType.FORMAT){
			visitor.visitLdcInsn(formatString.value());
		}else if(formatString.type() == FormatValueType.CONFIG){
			// Resolved once while the class is generated, so the resolved text is fixed in the
			// emitted code.
			visitor.visitLdcInsn(builder.resolveEmbeddedValue(formatString.value()));
		}else{
			// Local slot 1 is treated as the run-time event, and findFormatString is called on it
			// through builder.eventPath.
			visitor.visitVarInsn(ALOAD, 1);
			visitor.visitLdcInsn(formatString.value());
			Method findFormatStringMethod = ReadEvent.class.getDeclaredMethod("findFormatString", String.class);
			visitor.visitMethodInsn(INVOKEVIRTUAL, builder.eventPath, findFormatStringMethod.getName(), Type.getMethodDescriptor(findFormatStringMethod), false);
		}
		if(null != properties){
			// len counts this property plus the extras: with two extras, len is 3, and slots 1 and
			// 2 receive properties[0] and properties[1]. Sizes and indexes below iic.length use
			// the iic[] instruction. Larger ones fall back to BIPUSH, whose byte operand reaches
			// at most 127.
			int len = properties.length + 1, il = iic.length;
			int i = 1;
			if(len < il){
				visitor.visitInsn(iic[len]);
				il = len;
			}else{
				visitor.visitIntInsn(BIPUSH, len);
			}
			visitFormatArgs(event, visitor);
			
			// Both loops share i, so the second loop continues where the first one stopped.
			for(;i<il;i++){
				visitor.visitInsn(DUP);
				visitor.visitInsn(iic[i]);
				visitFormatArg(event, properties[i-1]);
			}
			for(;i<len;i++){
				visitor.visitInsn(DUP);
				visitor.visitIntInsn(BIPUSH, i);
				visitFormatArg(event, properties[i-1]);
			}
		}else{
			visitor.visitInsn(ICONST_1);
			visitFormatArgs(event, visitor);
		}
		visitor.visitMethodInsn(INVOKESTATIC, "java/lang/String", "format", "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/String;");
		visitSetter(visitor);
	}
	
	/** Creates the argument array and stores this property's own value at index 0. */
	void visitFormatArgs(ASMEvent event, MethodVisitor visitor) throws Exception {
		visitor.visitTypeInsn(ANEWARRAY, "java/lang/Object");
		visitor.visitInsn(DUP);
		visitor.visitInsn(ICONST_0);
		// Decryption here depends on getterType, not setterType.
		if(null==cipher || !CipherGenerator.support(getterType)){
			loadGetter(event);
			visitGetter(visitor);
		}else{
			if(String.class.equals(getterType)){
				ASMMethod encrypt = new ASMMethod(CipherGenerator.class, "decrypt", String.class);
				visitor.visitTypeInsn(NEW, encrypt.path);
				visitor.visitInsn(DUP);
				visitor.visitLdcInsn(cipher.value());
				visitor.visitMethodInsn(INVOKESPECIAL, encrypt.path, "<init>", "(J)V");
				loadGetter(event);
				super.visitGetter(visitor);
				encrypt.visitMethodInsn(visitor, INVOKEVIRTUAL, false);
			}else{
				ASMMethod encrypt = new ASMMethod(CipherGenerator.class, "decrypt", long.class);
				visitor.visitTypeInsn(NEW, encrypt.path);
				visitor.visitInsn(DUP);
				visitor.visitLdcInsn(cipher.value());
				visitor.visitMethodInsn(INVOKESPECIAL, encrypt.path, "<init>", "(J)V");
				loadGetter(event);
				super.visitGetter(visitor);
				visitor.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Number", "longValue", "()J", false);
				encrypt.visitMethodInsn(visitor, INVOKEVIRTUAL, false);
				// Boxed because the array holds Objects; an int column keeps only its low 32 bits.
				if(int.class.equals(getterType) || Integer.class.equals(getterType)){
					visitor.visitInsn(L2I);
					visitor.visitMethodInsn(INVOKESTATIC, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;");
				}else{
					visitor.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;");
				}
			}
		}
		visitor.visitInsn(AASTORE);
	}
	
	/** Stores the value of another mapped column into the argument array. */
	void visitFormatArg(ASMEvent event, NameMapped nameMapped){
		// The getter source is indexed by nameMapped.ordinal. The stack then holds array, index
		// and value when AASTORE stores into the slot the caller pushed.
		loadGetter(event);
		intInsn(event.writer, nameMapped.ordinal);
		event.visitInsn(AALOAD);
		event.visitInsn(AASTORE);
	}

	@Override
	protected void visitGetter(MethodVisitor visitor) {
		visitObject(visitor);
	}

}
