/*
 * Generates ASM bytecode that reads a value through a property's getter, converts it to the type
 * the setter takes, and stores it through the setter. It covers primitives, their wrappers, enums,
 * Date, and text parsed through valueOf(String). internalParse picks a branch first by target type
 * and then by source type, the getter type held in `to`. It returns false, emitting nothing, when
 * the target is not handled. Every branch follows one stack pattern: $start pushes the setter
 * target and the getter value, a conversion helper rewrites the value on top, and visitSetter
 * consumes both. Object sources are first null-tested by $if, and the label it returns must later
 * be placed by $end_if or by an explicit visitLabel.
 */
package cn.bralevia.kernel.bytecode.asm;

import java.lang.reflect.Method;
import java.util.Date;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

class PrimitiveParser extends AbstractPropertyParser{
	/**
	 * `type` is what the setter receives and `to` is the getter's type, so every conversion runs
	 * from `to` toward `type`. Returning true means bytecode was emitted; returning false means
	 * `type` is none of the handled primitives or wrappers and nothing was written.
	 */
	@Override
	boolean internalParse(ASMAbstractProperty originProperty, Class<?> type, ASMEvent event) throws Exception {
		Class<?> to = originProperty.getterType;
		MethodVisitor writer = event.writer;
		// A primitive source can never be null, so it is converted and boxed without a null test.
		// An enum source becomes its ordinal, e.g. the third declared constant is stored as
		// Integer 2.
		if(Integer.class.equals(type)) {
			if(to.isPrimitive()) {
				$start(originProperty, event);
				$primitive_int(writer, to);
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;");
				$end_start(originProperty, event);
			}else if(to.isEnum()){
				Label ifnull = $if(originProperty, event);
				writer.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(to), "ordinal", "()I");
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;");
				$end_if(originProperty, event, ifnull);
			}else {				
				// Other object sources go through $other_primitive: a Number calls its own
				// intValue, a Boolean becomes 0 or 1, and anything else is parsed with
				// Integer.valueOf(String).
				Label ifnull = $if(originProperty, event);
				$other_primitive(writer, to, Integer.class, "intValue", ICONST_0, ICONST_1);
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;");
				$end_if(originProperty, event, ifnull);
			}
		}else if(Long.class.equals(type)) {
			if(to.isPrimitive()) {
				$start(originProperty, event);
				// A long source already has the right width; other primitives pass through
				// $primitive_long, e.g. int 5 becomes 5L via I2L and true becomes 1L.
				if(!long.class.equals(to)) {					
					$primitive_long(writer, to);					
				}
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;");
				$end_start(originProperty, event);
			}else if(Date.class.equals(to)) {
				// A Date source is stored as its getTime() milliseconds.
				Label ifnull = $if(originProperty, event);
				writer.visitMethodInsn(INVOKEVIRTUAL, "java/util/Date", "getTime", "()J");
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;");
				$end_if(originProperty, event, ifnull);
			}else {				
				Label ifnull = $if(originProperty, event);
				$other_primitive(writer, to, Long.class, "longValue", ICONST_0, ICONST_1);
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;");
				$end_if(originProperty, event, ifnull);
			}
		}else if(Double.class.equals(type)) {
			if(to.isPrimitive()) {
				$start(originProperty, event);
				if(!double.class.equals(to)) {					
					$primitive_double(writer, to);					
				}
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Double", "valueOf", "(D)Ljava/lang/Double;");
				$end_start(originProperty, event);
			}else {				
				Label ifnull = $if(originProperty, event);
				$other_primitive(writer, to, Double.class, "doubleValue", ICONST_0, ICONST_1);
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Double", "valueOf", "(D)Ljava/lang/Double;");
				$end_if(originProperty, event, ifnull);
			}
		}else if(Float.class.equals(type)) {
			if(to.isPrimitive()) {
				$start(originProperty, event);
				if(!float.class.equals(to)) {					
					$primitive_float(writer, to);					
				}
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Float", "valueOf", "(F)Ljava/lang/Float;");
				$end_start(originProperty, event);
			}else {				
				Label ifnull = $if(originProperty, event);
				$other_primitive(writer, to, Float.class, "floatValue", ICONST_0, ICONST_1);
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Float", "valueOf", "(F)Ljava/lang/Float;");
				$end_if(originProperty, event, ifnull);
			}
		}else if(Boolean.class.equals(type)) {
			if(to.isPrimitive()) {
				$start(originProperty, event);
				// A boolean source is boxed as it is; any other primitive becomes true only when
				// it equals 1 (or '1', 'T', 't' for char), so 2 gives false.
				if(!boolean.class.equals(to)) {					
					$primitive_boolean(originProperty, event, to);					
				}
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Boolean", "valueOf", "(Z)Ljava/lang/Boolean;");
				$end_start(originProperty, event);
			} else{										
				// $other_boolean leaves an int 0 or 1 for Number and Character sources. For any
				// other object, a Boolean included, it emits nothing; the value is then turned
				// into text and parsed, so only text equal to "true" ignoring case gives true.
				Label ifnull = $if(originProperty, event);				
				if(!$other_boolean(originProperty, event, to)) {
					writer.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(to), "toString", "()Ljava/lang/String;");
					writer.visitMethodInsn(INVOKESTATIC, "java/lang/Boolean", "valueOf", "(Ljava/lang/String;)Ljava/lang/Boolean;");
				}else {
					writer.visitMethodInsn(INVOKESTATIC, "java/lang/Boolean", "valueOf", "(Z)Ljava/lang/Boolean;");
				}
				$end_if(originProperty, event, ifnull);
			}
		}else if(type.isPrimitive()) {			
			if(boolean.class.equals(type)) {				
				if(to.isPrimitive()) {					
					$start(originProperty, event);
					// $primitive_boolean leaves 1 only when the source equals 1, e.g. long 1L
					// gives true and 3L gives false.
					$primitive_boolean(originProperty, event, to);
					$end_start(originProperty, event);
				}else {					
					Label ifnull = $if(originProperty, event);
					if(Boolean.class.equals(to)) {						
						writer.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z");
					}else if(!$other_boolean(originProperty, event, to)) {
						writer.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(to), "toString", "()Ljava/lang/String;");
						writer.visitMethodInsn(INVOKESTATIC, "java/lang/Boolean", "valueOf", "(Ljava/lang/String;)Ljava/lang/Boolean;");
						writer.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z");
					}
					// IFNULL in $if has already popped the tested value, so nothing of this
					// property is on the stack at ifnull. With ignoreNull the label only closes
					// the skip. Otherwise the converted path jumps over a block that reloads the
					// setter target and stores false.
					originProperty.visitSetter(writer);
					if(originProperty.ignoreNull) {
						writer.visitLabel(ifnull);
					}else {						
						Label ifelse = new Label();
						writer.visitJumpInsn(GOTO, ifelse);
						writer.visitLabel(ifnull);
						originProperty.loadSetter(event);
						writer.visitLdcInsn(false);
						originProperty.visitSetter(writer);
						writer.visitLabel(ifelse);
					}
				}
			}else if(long.class.equals(type)) {
				if(to.isPrimitive()) {
					$start(originProperty, event);
					$primitive_long(writer, to);
					$end_start(originProperty, event);
				}else {					
					Label ifnull = $if(originProperty, event);
					if(Date.class.equals(to)) {
						writer.visitMethodInsn(INVOKEVIRTUAL, "java/util/Date", "getTime", "()J");
					}else if(Character.class.equals(to)) {
						// A Character source stores its char code widened to long, e.g. 'A' gives
						// 65L.
						writer.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");
						writer.visitInsn(I2L);
					}else {
						$other_primitive(writer, to, Long.class, "longValue", LCONST_0, LCONST_1);
					}
					originProperty.visitSetter(writer);
					// Same null handling as the boolean branch, with 0L as the default.
					if(originProperty.ignoreNull) {
						writer.visitLabel(ifnull);
					}else {						
						Label ifelse = new Label();
						writer.visitJumpInsn(GOTO, ifelse);
						writer.visitLabel(ifnull);
						originProperty.loadSetter(event);
						writer.visitInsn(LCONST_0);
						originProperty.visitSetter(writer);
						writer.visitLabel(ifelse);
					}
				}
			}else if(double.class.equals(type)) {
				if(to.isPrimitive()) {					
					$start(originProperty, event);
					$primitive_double(writer, to);
					$end_start(originProperty, event);
				}else {					
					Label ifnull = $if(originProperty, event);
					if(Character.class.equals(to)) {
						writer.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");
						writer.visitInsn(I2D);
					}else {						
						$other_primitive(writer, to, Double.class, "doubleValue", DCONST_0, DCONST_1);
					}
					originProperty.visitSetter(writer);
					// Same null handling as the boolean branch, with 0.0 as the default.
					if(originProperty.ignoreNull) {
						writer.visitLabel(ifnull);
					}else {						
						Label ifelse = new Label();
						writer.visitJumpInsn(GOTO, ifelse);
						writer.visitLabel(ifnull);
						originProperty.loadSetter(event);
						writer.visitInsn(DCONST_0);
						originProperty.visitSetter(writer);
						writer.visitLabel(ifelse);
					}
				}
			}else if(float.class.equals(type)) {
				if(to.isPrimitive()) {
					$start(originProperty, event);
					$primitive_float(writer, to);
					$end_start(originProperty, event);
				}else {					
					Label ifnull = $if(originProperty, event);
					if(Character.class.equals(to)) {
						writer.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");
						writer.visitInsn(I2F);
					}else {						
						$other_primitive(writer, to, Float.class, "floatValue", FCONST_0, FCONST_1);
					}
					originProperty.visitSetter(writer);
					// Same null handling as the boolean branch, with 0.0f as the default.
					if(originProperty.ignoreNull) {
						writer.visitLabel(ifnull);
					}else {
						Label ifelse = new Label();
						writer.visitJumpInsn(GOTO, ifelse);
						writer.visitLabel(ifnull);
						originProperty.loadSetter(event);
						writer.visitInsn(FCONST_0);
						originProperty.visitSetter(writer);
						writer.visitLabel(ifelse);
					}
				}
			}else if(to.isPrimitive()) {
				$start(originProperty, event);
				$primitive_int(writer, to);
				$end_start(originProperty, event);
			}else {				
				Label ifnull = $if(originProperty, event);
				if(to.isEnum()) {
					writer.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(to), "ordinal", "()I");					
				}else if(Character.class.equals(to)) {
					writer.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");					
				}else {
					$other_primitive(writer, to, Integer.class, "intValue", ICONST_0, ICONST_1);					
				}
				originProperty.visitSetter(writer);
				// Same null handling as the boolean branch, with 0 as the default.
				if(originProperty.ignoreNull) {
					writer.visitLabel(ifnull);
				}else {					
					Label ifelse = new Label();
					writer.visitJumpInsn(GOTO, ifelse);
					writer.visitLabel(ifnull);
					originProperty.loadSetter(event);
					writer.visitInsn(ICONST_0);
					originProperty.visitSetter(writer);
					writer.visitLabel(ifelse);
				}
			}
		}else if(Character.class.equals(type)) {
			if(to.isPrimitive()) {
				$start(originProperty, event);
				// Non-char primitives are first brought to int and then cut to 16 bits by I2C,
				// e.g. int 65 becomes 'A'; a long is narrowed by L2I before that.
				if(!char.class.equals(to)) {					
					$primitive_int(writer, to);
					writer.visitInsn(I2C);
				}
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Character", "valueOf", "(C)Ljava/lang/Character;");
				$end_start(originProperty, event);
			}else {				
				Label ifnull = $if(originProperty, event);
				// Object sources are read as an int and then narrowed, so Integer 65 becomes 'A'.
				$other_primitive(writer, to, Integer.class, "intValue", ICONST_0, ICONST_1);
				writer.visitInsn(I2C);
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Character", "valueOf", "(C)Ljava/lang/Character;");
				$end_if(originProperty, event, ifnull);
			}				
		}else if(Short.class.equals(type)) {
			if(to.isPrimitive()) {
				$start(originProperty, event);
				// I2S keeps the low 16 bits with sign, e.g. int 70000 becomes 4464.
				if(!short.class.equals(to)) {					
					$primitive_int(writer, to);
					writer.visitInsn(I2S);
				}
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Short", "valueOf", "(S)Ljava/lang/Short;");
				$end_start(originProperty, event);
			}else {				
				Label ifnull = $if(originProperty, event);
				$other_primitive(writer, to, Integer.class, "intValue", ICONST_0, ICONST_1);
				writer.visitInsn(I2S);
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Short", "valueOf", "(S)Ljava/lang/Short;");
				$end_if(originProperty, event, ifnull);
			}				
		}else if(Byte.class.equals(type)){
			if(to.isPrimitive()) {
				$start(originProperty, event);
				// I2B keeps the low 8 bits with sign, e.g. int 200 becomes -56.
				if(!byte.class.equals(to)) {
					$primitive_int(writer, to);
					writer.visitInsn(I2B);
				}
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Byte", "valueOf", "(B)Ljava/lang/Byte;");
				$end_start(originProperty, event);
			}else {				
				Label ifnull = $if(originProperty, event);
				$other_primitive(writer, to, Integer.class, "intValue", ICONST_0, ICONST_1);
				writer.visitInsn(I2B);
				writer.visitMethodInsn(INVOKESTATIC, "java/lang/Byte", "valueOf", "(B)Ljava/lang/Byte;");
				$end_if(originProperty, event, ifnull);
			}				
		}else {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Replaces the primitive value on the stack with 1 when it equals one and with 0 otherwise.
	 * Long, float and double values are compared to 1 with LCMP, FCMPL or DCMPL, whose result is 0
	 * only on equality, so a NaN float gives 0. Int-sized values use IF_ICMPNE. The char case
	 * needs the property and event because each comparison consumes the value, so the getter is
	 * read again before testing 'T' and then 't'.
	 */
	void $primitive_boolean(ASMAbstractProperty originProperty, ASMEvent event, Class<?> to) {
		MethodVisitor writer = event.writer;
		if(long.class.equals(to)) {
			writer.visitInsn(Opcodes.LCONST_1);
			writer.visitInsn(Opcodes.LCMP);
			$boolean_primitive(writer, IFNE, ICONST_0, ICONST_1);
		}else if(char.class.equals(to)) {
			Label ifeq = new Label();
			Label ifelse = new Label();
			writer.visitIntInsn(BIPUSH, '1');
			writer.visitJumpInsn(IF_ICMPEQ, ifeq);
			originProperty.loadGetter(event);
			originProperty.visitGetter(writer);
			writer.visitIntInsn(BIPUSH, 'T');
			writer.visitJumpInsn(IF_ICMPEQ, ifeq);
			originProperty.loadGetter(event);
			originProperty.visitGetter(writer);
			writer.visitIntInsn(BIPUSH, 't');
			writer.visitJumpInsn(IF_ICMPEQ, ifeq);
			writer.visitInsn(ICONST_0);
			writer.visitJumpInsn(Opcodes.GOTO, ifelse);
			writer.visitLabel(ifeq);
			writer.visitInsn(ICONST_1);
			writer.visitLabel(ifelse);
		}else if(float.class.equals(to)) {
			writer.visitInsn(Opcodes.FCONST_1);
			writer.visitInsn(Opcodes.FCMPL);
			$boolean_primitive(writer, IFNE, ICONST_0, ICONST_1);
		}else if(double.class.equals(to)) {
			writer.visitInsn(Opcodes.DCONST_1);
			writer.visitInsn(Opcodes.DCMPL);
			$boolean_primitive(writer, IFNE, ICONST_0, ICONST_1);
		}else {
			writer.visitInsn(Opcodes.ICONST_1);
			$boolean_primitive(writer, IF_ICMPNE, ICONST_0, ICONST_1);
		}
	}
	
	/**
	 * Converts a non-null object on the stack to an int 0 or 1 and returns true. For types it does
	 * not handle it emits nothing and returns false, and the caller must then emit its own
	 * conversion. A Number is tested after intValue, so 1.7 truncates to 1 and gives true. A
	 * Character counts as true for '1', 'T' or 't', and the getter is reloaded and unboxed before
	 * each test.
	 */
	boolean $other_boolean(ASMAbstractProperty originProperty, ASMEvent event, Class<?> to) {
		MethodVisitor writer = event.writer;
		if(Number.class.isAssignableFrom(to)) {
			writer.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(to), "intValue", "()I");
			writer.visitInsn(Opcodes.ICONST_1);
			$boolean_primitive(writer, IF_ICMPNE, ICONST_0, ICONST_1);
		}else if(Character.class.equals(to)){
			Label ifeq = new Label();
			Label ifelse = new Label();
			writer.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");
			writer.visitIntInsn(BIPUSH, '1');
			writer.visitJumpInsn(IF_ICMPEQ, ifeq);
			originProperty.loadGetter(event);
			originProperty.visitGetter(writer);
			writer.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");
			writer.visitIntInsn(BIPUSH, 'T');
			writer.visitJumpInsn(IF_ICMPEQ, ifeq);
			originProperty.loadGetter(event);
			originProperty.visitGetter(writer);
			writer.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");
			writer.visitIntInsn(BIPUSH, 't');
			writer.visitJumpInsn(IF_ICMPEQ, ifeq);
			writer.visitInsn(ICONST_0);
			writer.visitJumpInsn(Opcodes.GOTO, ifelse);
			writer.visitLabel(ifeq);
			writer.visitInsn(ICONST_1);
			writer.visitLabel(ifelse);
		}else {			
			return false;	
		}
		return true;
	}
	
	/**
	 * Boolean maps to 0.0f or 1.0f, long and double use L2F and D2F, and every other source is
	 * int-sized and is widened with I2F.
	 */
	void $primitive_float(MethodVisitor writer, Class<?> to) {
		if(boolean.class.equals(to)) {
			$boolean_primitive(writer, IFEQ, FCONST_0, FCONST_1);
		}else if(long.class.equals(to)) {
			writer.visitInsn(L2F);
		}else if(double.class.equals(to)) {
			writer.visitInsn(D2F);
		}else {			
			writer.visitInsn(I2F);
		}		
	}
	
	/**
	 * Same scheme as $primitive_float, with double as the result and F2D for float.
	 */
	void $primitive_double(MethodVisitor writer, Class<?> to) {		
		if(boolean.class.equals(to)) {
			$boolean_primitive(writer, IFEQ, DCONST_0, DCONST_1);
		}else if(long.class.equals(to)) {
			writer.visitInsn(L2D);
		}else if(float.class.equals(to)) {
			writer.visitInsn(F2D);
		}else {			
			writer.visitInsn(I2D);
		}			
	}
	
	/**
	 * Double and float sources are truncated toward zero by D2L and F2L, e.g. -2.5 becomes -2L.
	 */
	void $primitive_long(MethodVisitor writer, Class<?> to) {
		if(boolean.class.equals(to)) {
			$boolean_primitive(writer, IFEQ, LCONST_0, LCONST_1);
		}else if(double.class.equals(to)) {
			writer.visitInsn(D2L);
		}else if(float.class.equals(to)) {
			writer.visitInsn(F2L);
		}else {			
			writer.visitInsn(I2L);
		}			
	}
	
	/**
	 * Int, short, byte and char values are already ints on the operand stack, so no instruction is
	 * emitted for them.
	 */
	void $primitive_int(MethodVisitor writer, Class<?> to) {
		if(boolean.class.equals(to)) {
			$boolean_primitive(writer, IFEQ, ICONST_0, ICONST_1);
		}else if(long.class.equals(to)) {
			writer.visitInsn(L2I);
		}else if(double.class.equals(to)) {
			writer.visitInsn(D2I);
		}else if(float.class.equals(to)) {
			writer.visitInsn(F2I);
		}
	}
	
	/**
	 * Unboxes a non-null object to the primitive that `name` returns, and const_0/const_1 must be
	 * the constant opcodes of that primitive. For a Number it calls `name` as found by
	 * getDeclaredMethod on the source class; that lookup does not search superclasses and throws
	 * NoSuchMethodException when the class itself does not declare it. A Boolean maps to const_0
	 * or const_1. Anything else is handed to num.valueOf(String) and unboxed, so for Integer the
	 * text "42" gives 42, and non-numeric text throws NumberFormatException when the generated
	 * code runs.
	 */
	void $other_primitive(MethodVisitor writer, Class<?> to, Class<?> num, String name, int const_0, int const_1) throws Exception {
		if(Number.class.isAssignableFrom(to)){
			Method method = to.getDeclaredMethod(name);
			String des = Type.getMethodDescriptor(method);
			writer.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(to), name, des);
		}else if(Boolean.class.equals(to)){
			writer.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z");
			$boolean_primitive(writer, IFEQ, const_0, const_1);
		}else {
			String classPath = Type.getInternalName(num);
			Method valueMethod = num.getDeclaredMethod(name);
			String valdes = Type.getMethodDescriptor(valueMethod);
			
			Method ofMethod = num.getDeclaredMethod("valueOf", String.class);
			String ofdes = Type.getMethodDescriptor(ofMethod);						
			writer.visitMethodInsn(INVOKESTATIC, classPath, "valueOf", ofdes);
			writer.visitMethodInsn(INVOKEVIRTUAL, classPath, name, valdes);
		}
	}
	
	
	/**
	 * Replaces the tested operands with const_0 when jump_if is taken and with const_1 otherwise.
	 * With IFEQ, 0 gives const_0 and any other value gives const_1; with IF_ICMPNE against a
	 * pushed 1, only 1 gives const_1. Both labels are new on each call, so the pattern can appear
	 * many times in one method.
	 */
	void $boolean_primitive(MethodVisitor writer, int jump_if, int const_0, int const_1) {
		Label ifeq = new Label();
		Label ifelse = new Label();
		writer.visitJumpInsn(jump_if, ifeq);
		writer.visitInsn(const_1);
		writer.visitJumpInsn(Opcodes.GOTO, ifelse);
		writer.visitLabel(ifeq);
		writer.visitInsn(const_0);
		writer.visitLabel(ifelse);				
	}
	
	/**
	 * Leaves the setter target beneath the getter value, so conversions act on the top of the
	 * stack and the target waits for visitSetter.
	 */
	void $start(ASMAbstractProperty originProperty, ASMEvent event){
		originProperty.loadSetter(event);
		originProperty.loadGetter(event);
		originProperty.visitGetter(event.writer);
	}
	
	void $end_start(ASMAbstractProperty originProperty, ASMEvent event) {
		originProperty.visitSetter(event.writer);
	}
	
	/**
	 * Reads the getter once only for the null test, which IFNULL pops, and then calls $start to
	 * read it again. The returned label must be placed later, or the jump has no target.
	 */
	Label $if(ASMAbstractProperty originProperty, ASMEvent event) {
		Label ifnull = new Label();
		originProperty.loadGetter(event);
		originProperty.visitGetter(event.writer);
		event.writer.visitJumpInsn(IFNULL, ifnull);
		$start(originProperty, event);
		return ifnull;
	}
	
	/**
	 * Completes the setter call and then hands the null label on to $else_end.
	 */
	void $end_if(ASMAbstractProperty originProperty, ASMEvent event, Label ifnull) {
		$end_start(originProperty, event);
		$else_end(originProperty, event, ifnull);
	}
}
