/*
 * Emits bytecode that converts a column value of the entity property's dbType into the object's
 * setterType and assigns it. A chain of branches chosen by setterType covers boxed numbers,
 * Boolean, primitives, enums, Date and the smaller boxed types. Most branches follow the same
 * order: loadSetter, loadGetter, visitGetter, a conversion, boxing through valueOf, then
 * visitSetter. The helper methods translate Number, Boolean, Character and String sources. After
 * the chain, the parser also tries a public constructor that takes dbType, on the target class or
 * on the @ObjectClass class.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.ObjectClass;
import cn.bralevia.kernel.util.StringHelper;

import java.lang.reflect.Constructor;
import java.util.Date;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;

class OptimizeObjectParser implements PropertyParser {

	@Override
	public void parse(ASMAbstractProperty property, ASMEvent event) throws Exception {
		Class<?> st = property.setterType;
		// The cast requires every property given to this parser to be an ASMOptimizeProperty,
		// whose entityProperty supplies dbType.
		ASMOptimizeProperty asmop = (ASMOptimizeProperty)property;
		NameMapped nameMapped = asmop.entityProperty;
		Class<?> dbt = nameMapped.dbType;
		MethodVisitor reader = event.writer;
		if(Integer.class.equals(st)){
			property.loadSetter(event);
			property.loadGetter(event);
			property.visitGetter(reader);
			if(dbt.isEnum()){
				// An enum column yields its ordinal, so the constant declared third becomes 2.
				reader.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(dbt), "ordinal", "()I", false);
			}
			else{
				visitNumberConversion(reader, dbt, Integer.class, "intValue", ICONST_0, ICONST_1);
			}
			reader.visitMethodInsn(INVOKESTATIC, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;", false);
			property.visitSetter(event.writer);
		}else if(Long.class.equals(st)){
			if(Date.class.equals(dbt)){
				Label ifnull = new Label();
				asmop.loadGetter(event);
				// The null test reads the raw value through visitObject. A null Date skips the
				// assignment, so the target keeps its current value.
				asmop.visitObject(reader);
				reader.visitJumpInsn(IFNULL, ifnull);
				asmop.loadSetter(event);
				asmop.loadGetter(event);
				asmop.visitGetter(reader);
				reader.visitMethodInsn(INVOKEVIRTUAL, "java/util/Date", "getTime", "()J", false);
				reader.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;", false);
				property.visitSetter(event.writer);
				reader.visitLabel(ifnull);
			}else{
				property.loadSetter(event);
				property.loadGetter(event);
				property.visitGetter(reader);
				visitNumberConversion(reader, dbt, Long.class, "longValue", LCONST_0, LCONST_1);
				reader.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;", false);
				property.visitSetter(event.writer);
			}
		}else if(Double.class.equals(st)){
			property.loadSetter(event);
			property.loadGetter(event);
			property.visitGetter(reader);

			visitNumberConversion(reader, dbt, Double.class, "doubleValue", DCONST_0, DCONST_1);
			reader.visitMethodInsn(INVOKESTATIC, "java/lang/Double", "valueOf", "(D)Ljava/lang/Double;", false);
			property.visitSetter(event.writer);
		}else if(Float.class.equals(st)){
			property.loadSetter(event);
			property.loadGetter(event);
			property.visitGetter(reader);

			visitNumberConversion(reader, dbt, Float.class, "floatValue", FCONST_0, FCONST_1);
			reader.visitMethodInsn(INVOKESTATIC, "java/lang/Float", "valueOf", "(F)Ljava/lang/Float;", false);
			property.visitSetter(event.writer);
		}else if(Boolean.class.equals(st)){
			property.loadSetter(event);
			property.loadGetter(event);
			property.visitGetter(reader);
			// Number and Character columns leave a primitive boolean for valueOf(Z). Any other
			// type goes through toString and Boolean.valueOf(String), which is true only for
			// "true" ignoring case, so "1" or "yes" gives false.
			if(!visitOtherBoolean(property, event, dbt)){
				reader.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(dbt), "toString", "()Ljava/lang/String;", false);
				reader.visitMethodInsn(INVOKESTATIC, "java/lang/Boolean", "valueOf", "(Ljava/lang/String;)Ljava/lang/Boolean;", false);
			}else{
				reader.visitMethodInsn(INVOKESTATIC, "java/lang/Boolean", "valueOf", "(Z)Ljava/lang/Boolean;", false);
			}
			property.visitSetter(event.writer);
		}else if(st.isPrimitive()){
			// Each primitive case leaves an unboxed value of that primitive for visitSetter,
			// without a valueOf call.
			property.loadSetter(event);
			property.loadGetter(event);
			property.visitGetter(reader);
			if(boolean.class.equals(st)){
				if(Boolean.class.equals(dbt)){
					reader.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z", false);
				}else{
					if(!visitOtherBoolean(property, event, dbt)){
						reader.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(dbt), "toString", "()Ljava/lang/String;", false);
						reader.visitMethodInsn(INVOKESTATIC, "java/lang/Boolean", "valueOf", "(Ljava/lang/String;)Ljava/lang/Boolean;", false);
						reader.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z", false);
					}
				}
			}else if(long.class.equals(st)){
				if(Date.class.equals(dbt)){
					reader.visitMethodInsn(INVOKEVIRTUAL, "java/util/Date", "getTime", "()J", false);
				}else	if(Character.class.equals(dbt)){
					reader.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C", false);
					// A char widens to its code, so 'A' gives 65L.
					reader.visitInsn(I2L);
				}else{
					visitNumberConversion(reader, dbt, Long.class, "longValue", LCONST_0, LCONST_1);
				}
			}else if(double.class.equals(st)){
				if(Character.class.equals(dbt)){
					reader.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C", false);
					reader.visitInsn(I2D);
				}else{
					visitNumberConversion(reader, dbt, Double.class, "doubleValue", DCONST_0, DCONST_1);
				}
			}else if(float.class.equals(st)){
				if(Character.class.equals(dbt)){
					reader.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C", false);
					reader.visitInsn(I2F);
				}else{
					visitNumberConversion(reader, dbt, Float.class, "floatValue", FCONST_0, FCONST_1);
				}
			}else if(dbt.isEnum()){
				reader.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(dbt), "ordinal", "()I", false);
			}else if(Character.class.equals(dbt)){
				reader.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C", false);
			}else{
				visitNumberConversion(reader, dbt, Integer.class, "intValue", ICONST_0, ICONST_1);
			}
			property.visitSetter(reader);
		}else if(st.isEnum()){
			// A dbType of Number or any of its subclasses indexes values(). A String column is
			// matched by constant name.
			if(Number.class.isAssignableFrom(dbt)){
				// This is values()[n.intValue()]: a column value of 1 selects the second declared
				// constant, and a value outside the array throws ArrayIndexOutOfBoundsException at
				// run time.
				ASMMethod values = new ASMMethod(st, "values");
				asmop.loadSetter(event);
				values.visitMethodInsn(reader, INVOKESTATIC, false);
				asmop.loadGetter(event);
				asmop.visitGetter(reader);
				reader.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Number", "intValue", "()I", false);
				reader.visitInsn(AALOAD);
				asmop.visitSetter(reader);
			}else if(String.class.equals(dbt)){
				// Enum.valueOf matches the exact constant name and throws IllegalArgumentException
				// for any other text.
				ASMMethod valueOf = new ASMMethod(st, "valueOf", String.class);
				asmop.loadSetter(event);
				asmop.loadGetter(event);
				asmop.visitGetter(reader);
				valueOf.visitMethodInsn(reader, INVOKESTATIC, false);
				asmop.visitSetter(reader);
			}
		}else if(Date.class.equals(st)){
			if(String.class.equals(dbt)){
				ASMMethod toDatetime = new ASMMethod(StringHelper.class, "toDatetime", String.class);
				property.loadSetter(event);
				property.loadGetter(event);
				property.visitGetter(reader);
				toDatetime.visitMethodInsn(reader, INVOKESTATIC, false);
				property.visitSetter(reader);
				return;
			}else if(Number.class.isAssignableFrom(dbt)){
				// A null number, checked through the raw object, skips the assignment. Otherwise
				// longValue, read as milliseconds since the epoch, builds the Date.
				Label ifnull = new Label();
				asmop.loadGetter(event);
				asmop.visitObject(reader);
				reader.visitJumpInsn(IFNULL, ifnull);
				asmop.loadSetter(event);
				reader.visitTypeInsn(NEW, "java/util/Date");
				reader.visitInsn(DUP);
				asmop.loadGetter(event);
				asmop.visitGetter(reader);
				reader.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(dbt), "longValue", "()J", false);
				reader.visitMethodInsn(INVOKESPECIAL, "java/util/Date", "<init>", "(J)V", false);
				asmop.visitSetter(reader);
				reader.visitLabel(ifnull);
			}
		}else if(Character.class.equals(st)){
			property.loadSetter(event);
			property.loadGetter(event);
			property.visitGetter(reader);
			visitNumberConversion(reader, dbt, Integer.class, "intValue", ICONST_0, ICONST_1);
			// I2C keeps the low 16 bits unsigned, so 65 becomes 'A'.
			reader.visitInsn(I2C);
			reader.visitMethodInsn(INVOKESTATIC, "java/lang/Character", "valueOf", "(C)Ljava/lang/Character;");
			property.visitSetter(reader);
		}else if(Short.class.equals(st)){
			property.loadSetter(event);
			property.loadGetter(event);
			property.visitGetter(reader);
			visitNumberConversion(reader, dbt, Integer.class, "intValue", ICONST_0, ICONST_1);
			// I2S keeps the low 16 bits as a signed value, so 70000 becomes 4464.
			reader.visitInsn(I2S);
			reader.visitMethodInsn(INVOKESTATIC, "java/lang/Short", "valueOf", "(S)Ljava/lang/Short;");
			property.visitSetter(reader);
		}else if(Byte.class.equals(st)){
			property.loadSetter(event);
			property.loadGetter(event);
			property.visitGetter(reader);
			visitNumberConversion(reader, dbt, Integer.class, "intValue", ICONST_0, ICONST_1);
			// I2B keeps the low 8 bits as a signed value, so 300 becomes 44.
			reader.visitInsn(I2B);
			reader.visitMethodInsn(INVOKESTATIC, "java/lang/Byte", "valueOf", "(B)Ljava/lang/Byte;");
			property.visitSetter(reader);
		}
		// Runs after every branch above except a Date parsed from a String, not only when none
		// matched. A matching constructor therefore adds a second assignment after any conversion
		// already emitted.
		Class<?> tryClass;
		ObjectClass oc = property.objectProperty.getAnnotation(ObjectClass.class);
		tryClass = null==oc?st:oc.value();
		try{
			// getConstructor throws NoSuchMethodException when no public constructor takes exactly
			// dbType. The empty catch then leaves only what the branches above emitted.
			Constructor<?> con = tryClass.getConstructor(dbt);
			String tcDes = Type.getInternalName(tryClass);
			property.loadSetter(event);
			reader.visitTypeInsn(NEW, tcDes);
			reader.visitInsn(DUP);
			property.loadGetter(event);
			property.visitGetter(reader);
			reader.visitMethodInsn(INVOKESPECIAL, tcDes, "<init>", Type.getConstructorDescriptor(con));
			property.visitSetter(reader);
		}catch(Exception e){}
		
	}
	
	/** Converts the value on the stack to the primitive returned by numClass.name(); booleans become const_1/const_0, anything else goes through valueOf(String). */
	void visitNumberConversion(MethodVisitor visitor, Class<?> to, Class<?> numClass, String name, int const_0, int const_1) throws Exception{
		// For a Number column, the method called name is invoked on dbType's own class with that
		// class's declared descriptor, as Long.intValue for an Integer target, which yields the
		// primitive directly.
		if(Number.class.isAssignableFrom(to)){
			String des = Type.getMethodDescriptor(to.getDeclaredMethod(name));
			visitor.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(to), name, des, false);
		}else if(Boolean.class.equals(to)){
			visitor.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z", false);
			// IFEQ jumps on false, so true yields const_1 and false yields const_0; for a Long
			// target that is 1L or 0L.
			visitBooleanPrimitive(visitor, IFEQ, const_0, const_1);
		}else{
			// The stacked value is passed as the String argument of numClass.valueOf(String), and
			// name then unboxes it. "42" with Integer gives 42, while non-numeric text throws
			// NumberFormatException.
			String classPath = Type.getInternalName(numClass);
			String valdes = Type.getMethodDescriptor(numClass.getDeclaredMethod(name));
			String ofdes = Type.getMethodDescriptor(numClass.getDeclaredMethod("valueOf", String.class));
			visitor.visitMethodInsn(INVOKESTATIC, classPath, "valueOf", ofdes);
			visitor.visitMethodInsn(INVOKEVIRTUAL, classPath, name, valdes, false);
		}
	}
	
	/**
	 * Emits an if/else that leaves const_1 when jump_if does not branch and const_0 when it does.
	 * jump_if must consume exactly the operands already on the stack: one int for IFEQ, or two for
	 * IF_ICMPNE.
	 */
	void visitBooleanPrimitive(MethodVisitor visitor, int jump_if, int const_0, int const_1){
		Label ifeq = new Label();
		Label ifelse = new Label();
		visitor.visitJumpInsn(jump_if, ifeq);
		visitor.visitInsn(const_1);
		visitor.visitJumpInsn(GOTO, ifelse);
		visitor.visitLabel(ifeq);
		visitor.visitInsn(const_0);
		visitor.visitLabel(ifelse);
	}
	
	/** Numbers equal to 1 and the characters '1', 'T', 't' become true; returns false when the type is not handled here. */
	boolean visitOtherBoolean(ASMAbstractProperty property, ASMEvent event, Class<?> to){
		MethodVisitor visitor = event.writer;
		boolean visited = false;
		// intValue is compared with 1, so 1 gives true while 0, 2 or -1 give false. A Double of
		// 1.9 truncates to 1 and gives true.
		if(Number.class.isAssignableFrom(to)){
			visitor.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(to), "intValue", "()I", false);
			visitor.visitInsn(ICONST_1);
			visitBooleanPrimitive(visitor, IF_ICMPNE, ICONST_0, ICONST_1);
			visited = true;
		}else if(Character.class.equals(to)){
			Label ifeq = new Label();
			Label ifelse = new Label();
			// Each IF_ICMPEQ consumes the char, so the getter is loaded again before each later
			// comparison. 'Y' or '0' fall through to false.
			visitor.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C", false);
			visitor.visitIntInsn(BIPUSH, '1');
			visitor.visitJumpInsn(IF_ICMPEQ, ifeq);
			property.loadGetter(event);
			property.visitGetter(visitor);
			visitor.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");
			visitor.visitIntInsn(BIPUSH, 'T');
			visitor.visitJumpInsn(IF_ICMPEQ, ifeq);
			property.loadGetter(event);
			property.visitGetter(visitor);
			visitor.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");
			visitor.visitIntInsn(BIPUSH, 't');
			visitor.visitJumpInsn(IF_ICMPEQ, ifeq);
			visitor.visitInsn(ICONST_0);
			visitor.visitJumpInsn(GOTO, ifelse);
			visitor.visitLabel(ifeq);
			visitor.visitInsn(ICONST_1);
			visitor.visitLabel(ifelse);
			visited = true;
		}
		return visited;
	}
}
