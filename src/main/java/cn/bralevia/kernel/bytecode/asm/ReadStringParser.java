/*
 * Emits bytecode that turns the getter value into a String for the setter. Dates go through a
 * StringHelper formatter chosen by the entity property's Temporal annotation. Enums, int, Integer,
 * boolean and Boolean may map to labels from an option array, indexed by value minus offset.
 * Without such an array, primitives go through String.valueOf and other objects through toString,
 * and the setter is skipped when the value is null.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.util.StringHelper;

import java.util.Date;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

class ReadStringParser extends AbstractStringParser {

	/**
	 * Index k holds the opcode that pushes k; the table is handed to _parseOptionArray.
	 */
	final int[] iconstOpcodes = new int[]{
		Opcodes.ICONST_0, 
		Opcodes.ICONST_1, 
		Opcodes.ICONST_2, 
		Opcodes.ICONST_3, 
		Opcodes.ICONST_4, 
		Opcodes.ICONST_5};

	@Override
	public void parse(ASMAbstractProperty property, ASMEvent event) throws Exception {
		MethodVisitor visitor = event.writer;
		Class<?> to = property.getterType;
		if(Date.class.equals(to)){
			String fs;
			// Requires the property to be an ASMReaderProperty; any other kind fails the cast.
			Temporal temporal = ((ASMReaderProperty)property).entityProperty.getAnnotation(Temporal.class);
			// TIMESTAMP selects datetime2String, TIME selects time2String, and DATE or no
			// annotation selects date2String.
			if(null != temporal && temporal.value() != TemporalType.DATE){
				if(temporal.value() == TemporalType.TIMESTAMP){
					fs = "datetime2String";
				}else{
					fs = "time2String";
				}
			}else{
				fs = "date2String";
			}
			ASMMethod method = new ASMMethod(StringHelper.class, fs, Date.class);
			// This path has no null check; the Date is passed straight to the formatter.
			property.loadSetter(event);
			property.loadGetter(event);
			property.visitGetter(visitor);
			method.visitMethodInsn(visitor, Opcodes.INVOKESTATIC, false);
			property.visitSetter(visitor);
		}else{
			ASMReaderProperty asmrp = (ASMReaderProperty)property;
			ASMReaderBuilder builder = asmrp.builder;
			if(to.isEnum()){
				// A null result means no option array applies, and control falls through to the
				// generic conversion below.
				OptionArrayParser oap = _parseOptionArray(builder, asmrp, iconstOpcodes);
				if(null != oap){
					Label ifnull = new Label();
					property.loadGetter(event);
					property.visitGetter(visitor);
					visitor.visitJumpInsn(Opcodes.IFNULL, ifnull);
					property.loadSetter(event);
					oap.getArray(visitor);
					property.loadGetter(event);
					property.visitGetter(visitor);
					// The label index is ordinal() minus the array's offset; with offset 1, an
					// ordinal of 2 reads element 1.
					visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(to), "ordinal", "()I", false);
					oap.getOffset(visitor);
					visitor.visitInsn(Opcodes.ISUB);
					visitor.visitInsn(Opcodes.AALOAD);
					property.visitSetter(visitor);
					
					visitor.visitLabel(ifnull);
					return ;
				}
			}else if(int.class.equals(to)){
				OptionArrayParser oap = _parseOptionArray(builder, asmrp, iconstOpcodes);
				if(null != oap){
					// A primitive int needs no null check; the int itself, minus the offset,
					// indexes the array.
					property.loadSetter(event);
					//array
					oap.getArray(visitor);
					//value
					property.loadGetter(event);
					property.visitGetter(visitor);
					oap.getOffset(visitor);
					visitor.visitInsn(Opcodes.ISUB);
					visitor.visitInsn(Opcodes.AALOAD);
					property.visitSetter(visitor);
					return ;
				}
			}else if(Integer.class.equals(to)){
				OptionArrayParser oap = _parseOptionArray(builder, asmrp, iconstOpcodes);
				if(null != oap){
					Label ifnull = new Label();
					property.loadGetter(event);
					property.visitGetter(visitor);
					visitor.visitJumpInsn(Opcodes.IFNULL, ifnull);
					property.loadSetter(event);
					oap.getArray(visitor);
					property.loadGetter(event);
					property.visitGetter(visitor);
					// Unboxes before indexing; the null check above keeps intValue off a null
					// reference.
					visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Integer", "intValue", "()I", false);
					oap.getOffset(visitor);
					visitor.visitInsn(Opcodes.ISUB);
					visitor.visitInsn(Opcodes.AALOAD);
					property.visitSetter(visitor);
					visitor.visitLabel(ifnull);
					return ;
				}
			}else if(boolean.class.equals(to)){
				OptionArrayParser oap = _parseOptionArray(builder, asmrp, iconstOpcodes);
				if(null != oap){
					// A boolean is 0 or 1 on the JVM stack, so false reads element 0 - offset and
					// true reads element 1 - offset.
					property.loadSetter(event);
					//array
					oap.getArray(visitor);
					//value
					property.loadGetter(event);
					property.visitGetter(visitor);
					oap.getOffset(visitor);
					visitor.visitInsn(Opcodes.ISUB);
					visitor.visitInsn(Opcodes.AALOAD);
					property.visitSetter(visitor);
					return ;
				}
			}else if(Boolean.class.equals(to)){
				OptionArrayParser oap = _parseOptionArray(builder, asmrp, iconstOpcodes);
				if(null != oap){
					Label ifnull = new Label();
					property.loadGetter(event);
					property.visitGetter(visitor);
					visitor.visitJumpInsn(Opcodes.IFNULL, ifnull);
					property.loadSetter(event);
					oap.getArray(visitor);
					
					property.loadGetter(event);
					property.visitGetter(visitor);
					// Unboxed to 0 or 1 after the null check, then indexed like the primitive
					// case.
					visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z", false);
					oap.getOffset(visitor);
					visitor.visitInsn(Opcodes.ISUB);
					visitor.visitInsn(Opcodes.AALOAD);
					property.visitSetter(visitor);
					visitor.visitLabel(ifnull);
					return ;
				}
			}
			// Reached when no option array was built, including enums, ints and booleans without
			// one.
			if(to.isPrimitive()){
				// Selects the String.valueOf overload for this primitive type.
				StringDescriptor descriptor = new StringDescriptor(to);
				property.loadSetter(event);
				property.loadGetter(event);
				property.visitGetter(visitor);
				descriptor.visitMethodInsn(event.writer, Opcodes.INVOKESTATIC, false);
				property.visitSetter(visitor);
			}else{
				Label ifnull = new Label();
				property.loadGetter(event);
				property.visitGetter(visitor);
				visitor.visitJumpInsn(Opcodes.IFNULL, ifnull);
				property.loadSetter(event);
				property.loadGetter(event);
				property.visitGetter(visitor);
				// Invoked virtually on the getter's own class, so any override of toString
				// applies.
				visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, Type.getInternalName(to), "toString", "()Ljava/lang/String;", false);
				property.visitSetter(visitor);
				
				visitor.visitLabel(ifnull);
			}
		}
	}
}
