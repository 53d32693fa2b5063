/*
 * Emits bytecode that sets the target property to String.format of a format string and an Object
 * array. Slot 0 of the array holds the getter value, and later slots hold the entity properties
 * listed in the FormatString annotation. The format string is a literal, a value resolved through
 * the builder while generating, or a value looked up at run time through findFormatString on the
 * read event in local 1. parseProperty builds the stack as setter operand, format string, filled
 * array, then calls format and the setter. loadAppendProperty and storeBoxed emit each array
 * element.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.AppendProperty;
import cn.bralevia.kernel.annotations.Cipher;
import cn.bralevia.kernel.annotations.FormatString;
import cn.bralevia.kernel.annotations.FormatValueType;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.CipherGenerator;

import java.lang.reflect.Method;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

class ReadFormatParser extends AbstractReaderProperty{

	final Cipher cipher;
	final FormatString formatString;
	final AppendProperty[] properties;
	
	/**
	 * Index k holds the opcode that pushes k + 1. The table therefore serves both the array size
	 * (len + 1) and the appended-property slots, which start at 1.
	 */
	final int[] iconstOpcodes = new int[]{
			Opcodes.ICONST_1,
			Opcodes.ICONST_2,
			Opcodes.ICONST_3,
			Opcodes.ICONST_4,
			Opcodes.ICONST_5
		};
	
	ReadFormatParser(
		ASMReaderBuilder asmBuilder,
		String name,
		ObjectPropertyAccessor objectProperty,
		EntityPropertyAccessor entityProperty,
		PropertyReaderInitialize toPre,
		FormatString formatString,
		Cipher cipher
	) {
		super(asmBuilder, name, objectProperty, entityProperty, toPre);
		this.formatString = formatString;
		this.properties = formatString.properties();
		this.cipher = cipher;
	}
	
	/**
	 * Recurses through the embedded-property chain first, so the owning object is on the stack. It
	 * then invokes the getter on that owner's type, or on the entity class at the root. The caller
	 * must already have pushed the entity.
	 */
	void loadEntityProperty(ASMEvent event, EntityPropertyAccessor epa){
		Method getter = epa.getter();
		if(null != epa.getEmbeddedProperty()){
			loadEntityProperty(event, epa.getEmbeddedProperty());
		}
		event.writer.visitMethodInsn(
			Opcodes.INVOKEVIRTUAL, 
			null != epa.getEmbeddedProperty() ? Type.getInternalName(epa.getEmbeddedProperty().getType()) : builder.entityPath,
			getter.getName(),
			Type.getMethodDescriptor(getter),
			false
		);
	}
	
	/**
	 * Emits one array element. The stack already holds the array and index; this pushes the entity
	 * from local event.getterPoint, walks to the named property, then boxes and stores it.
	 */
	void loadAppendProperty(ASMEvent event, AppendProperty append){
		EntityPropertyAccessor epa = builder.entityDescriptor.get(append.value());
		event.writer.visitVarInsn(Opcodes.ALOAD, event.getterPoint);
		loadEntityProperty(event, epa);
		storeBoxed(event.writer, epa.getType());
	}
	
	@Override
	public void parseProperty(ASMEvent event) throws Exception {
		int len = properties.length;
		int iconstCount = iconstOpcodes.length;
		int i = 0;
		MethodVisitor visitor = event.writer;
		// Emitted first, so the setter's operand lies beneath the format string, the array and
		// finally the String.format result.
		loadSetter(event);
		if(formatString.type() == FormatValueType.FORMAT){
			visitor.visitLdcInsn(formatString.value());
		}else if(formatString.type() == FormatValueType.CONFIG){
			// CONFIG resolves the value once while generating, so the resolved text is embedded as
			// a constant.
			visitor.visitLdcInsn(builder.resolveEmbeddedValue(formatString.value()));
		}else{
			// Any other type defers the lookup to run time: local 1 is the read event, and its
			// findFormatString receives the annotation value.
			visitor.visitVarInsn(Opcodes.ALOAD, 1);
			visitor.visitLdcInsn(formatString.value());
			Method ffs = ReadEvent.class.getDeclaredMethod("findFormatString", String.class);
			visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, builder.eventPath, ffs.getName(), Type.getMethodDescriptor(ffs), false);
		}
		// arguments array: the getter value first, then the appended properties
		if(len < iconstCount){
			// Short form for up to four appended properties. With len = 2 this picks ICONST_3 for
			// a three-slot array, and iconstCount becomes 2 so the first loop below covers both
			// properties.
			visitor.visitInsn(iconstOpcodes[len]);
			iconstCount = len;
		}else{
			// For five or more appended properties the size goes through BIPUSH. iconstCount stays
			// 5, so the ICONST loop fills slots 1 to 5 before the BIPUSH loop takes over.
			visitor.visitIntInsn(Opcodes.BIPUSH, len + 1);
		}
		visitor.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Object");
		// Each element is stored as DUP, index, value, AASTORE, which keeps the array reference on
		// the stack for the next store and for String.format.
		visitor.visitInsn(Opcodes.DUP);
		visitor.visitInsn(Opcodes.ICONST_0);
		
		// Decrypts only when a cipher is set and CipherGenerator supports the getter type;
		// otherwise the raw getter value goes in slot 0.
		if(null != cipher && CipherGenerator.support(getterType)){
			ASMMethod decrypt = new ASMMethod(CipherGenerator.class, "decrypt", getterType);
			visitor.visitTypeInsn(Opcodes.NEW, decrypt.path);
			visitor.visitInsn(Opcodes.DUP);
			visitor.visitLdcInsn(cipher.value());
			visitor.visitMethodInsn(Opcodes.INVOKESPECIAL, decrypt.path, "<init>", "(J)V", false);
			loadGetter(event);
			visitGetter(visitor);
			decrypt.visitMethodInsn(visitor, Opcodes.INVOKEVIRTUAL, false);
		}else{
			loadGetter(event);
			visitGetter(visitor);
		}
		storeBoxed(visitor, getterType);
		
		// Property i goes to slot i + 1, pushed with ICONST_(i + 1).
		for(; i < iconstCount; i++){
			visitor.visitInsn(Opcodes.DUP);
			visitor.visitInsn(iconstOpcodes[i]);
			loadAppendProperty(event, properties[i]);
		}
		// Picks up where the first loop stopped; for len = 7 this covers i = 5 and 6, which are
		// slots 6 and 7.
		for(; i < len; i++){
			visitor.visitInsn(Opcodes.DUP);
			visitor.visitIntInsn(Opcodes.BIPUSH, i + 1);
			loadAppendProperty(event, properties[i]);
		}
		visitor.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/String", "format", "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/String;", false);
		visitSetter(visitor);
	}

	/**
	 * Boxes a primitive on the stack with its wrapper's valueOf so it can go into the Object
	 * array, then stores it with AASTORE. References are stored as they are.
	 */
	void storeBoxed(MethodVisitor visitor, Class<?> type){
		if(type.isPrimitive()){
			if(int.class.equals(type)){
				visitor.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;", false);
			}else if(long.class.equals(type)){
				visitor.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;", false);
			}else if(double.class.equals(type)){
				visitor.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Double", "valueOf", "(D)Ljava/lang/Double;", false);
			}else if(float.class.equals(type)){
				visitor.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Float", "valueOf", "(F)Ljava/lang/Float;", false);
			}else if(boolean.class.equals(type)){
				visitor.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Boolean", "valueOf", "(Z)Ljava/lang/Boolean;", false);
			}else if(char.class.equals(type)){
				visitor.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Character", "valueOf", "(C)Ljava/lang/Character;", false);
			}else if(short.class.equals(type)){
				visitor.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Short", "valueOf", "(S)Ljava/lang/Short;", false);
			}else{
				visitor.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Byte", "valueOf", "(B)Ljava/lang/Byte;", false);
			}
		}
		visitor.visitInsn(Opcodes.AASTORE);
	}
}
