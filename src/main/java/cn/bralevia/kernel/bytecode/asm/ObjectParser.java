/*
 * Emits JVM bytecode through ASM that converts a source value of property.getterType into
 * propertyType and assigns it through the property's setter. Enum and Date targets get their own
 * conversions. Any other target is built by a public one-argument constructor of propertyType, or
 * of the class named by @ObjectClass. Each assignment keeps the same order: loadSetter, then
 * loadGetter and visitGetter to push the source value, then the conversion, then visitSetter. A
 * false result means this parser found no conversion for the pair of types.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.ObjectClass;
import cn.bralevia.kernel.util.StringHelper;

import java.lang.reflect.Constructor;
import java.util.Date;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;

class ObjectParser extends AbstractPropertyParser {

	@Override
	boolean internalParse(ASMAbstractProperty property, Class<?> propertyType, ASMEvent event) throws Exception {
		Class<?> to = property.getterType;
		MethodVisitor visitor = event.writer;
		/*枚举*/
		if(propertyType.isEnum()) {
			/*整型*/
			if(int.class.equals(to)) {
				// values()[n]: a getter value of 2 assigns the third declared constant, and a
				// value outside the array throws ArrayIndexOutOfBoundsException at run time. No
				// null check is emitted because the source is a primitive int.
				ASMMethod values = new ASMMethod(propertyType, "values");
				property.loadSetter(event);
				values.visitMethodInsn(visitor, INVOKESTATIC, false);
				property.loadGetter(event);
				property.visitGetter(visitor);
				visitor.visitInsn(AALOAD);
				property.visitSetter(visitor);
			}else if(String.class.equals(to)) {
				Label ifnull = new Label();
				property.loadGetter(event);
				property.visitGetter(visitor);
				// A null name skips the assignment, since Enum.valueOf throws on null. A name that
				// matches no constant still throws IllegalArgumentException.
				visitor.visitJumpInsn(IFNULL, ifnull);
				ASMMethod valueOf = new ASMMethod(propertyType, "valueOf", String.class);
				property.loadSetter(event);
				property.loadGetter(event);
				property.visitGetter(visitor);
				valueOf.visitMethodInsn(visitor, INVOKESTATIC, false);
				property.visitSetter(visitor);
				$else_end(property, event, ifnull);
			}else if(Number.class.isAssignableFrom(to)) {
				Label ifnull = new Label();
				property.loadGetter(event);
				property.visitGetter(visitor);
				visitor.visitJumpInsn(IFNULL, ifnull);
				ASMMethod values = new ASMMethod(propertyType, "values");
				property.loadSetter(event);
				values.visitMethodInsn(visitor, INVOKESTATIC, false);
				property.loadGetter(event);
				property.visitGetter(visitor);
				// intValue is invoked on the getter's own class, so a Long of 3 selects
				// values()[3].
				visitor.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(to), "intValue", "()I");
				visitor.visitInsn(AALOAD);
				property.visitSetter(visitor);
				$else_end(property, event, ifnull);
			}else {
				return false;
			}
			// Returns true once code was emitted for the enum target; an unmatched source type
			// returns false. The constructor path below is never tried for enums.
			return true;
		}else if(Date.class.equals(propertyType)) {//时间
			if(String.class.equals(to)) {
				ASMMethod toDatetime = new ASMMethod(StringHelper.class, "toDatetime", String.class);
				// With ignoreNull, the parsed Date is kept in a fresh local slot from
				// event.assignPoint(), so toDatetime runs only once. The setter is skipped when
				// the result is null, which leaves the target's current value in place.
				if(property.ignoreNull) {
					int dateIndex = event.assignPoint();
					property.loadGetter(event);
					property.visitGetter(visitor);
					toDatetime.visitMethodInsn(visitor, INVOKESTATIC, false);
					visitor.visitVarInsn(ASTORE, dateIndex);
					visitor.visitVarInsn(ALOAD, dateIndex);
					Label ifnull = new Label();
					visitor.visitJumpInsn(IFNULL, ifnull);
					property.loadSetter(event);
					visitor.visitVarInsn(ALOAD, dateIndex);
					property.visitSetter(visitor);
					visitor.visitLabel(ifnull);
				}else {
					property.loadSetter(event);
					property.loadGetter(event);
					property.visitGetter(visitor);
					toDatetime.visitMethodInsn(visitor, INVOKESTATIC, false);
					property.visitSetter(visitor);
				}
			}else if(long.class.equals(to)) {
				property.loadSetter(event);
				// new Date(long) takes milliseconds since the epoch, and a primitive long cannot
				// be null, so no guard is emitted.
				visitor.visitTypeInsn(NEW, "java/util/Date");
				visitor.visitInsn(DUP);
				property.loadGetter(event);
				property.visitGetter(visitor);
				visitor.visitMethodInsn(INVOKESPECIAL, "java/util/Date", "<init>", "(J)V");
				property.visitSetter(visitor);
			}else if(Number.class.isAssignableFrom(to)) {
				Label ifnull = new Label();
				property.loadGetter(event);
				property.visitGetter(visitor);
				visitor.visitJumpInsn(IFNULL, ifnull);
				property.loadSetter(event);
				visitor.visitTypeInsn(NEW, "java/util/Date");
				visitor.visitInsn(DUP);
				property.loadGetter(event);
				property.visitGetter(visitor);
				visitor.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(to), "longValue", "()J");
				visitor.visitMethodInsn(INVOKESPECIAL, "java/util/Date", "<init>", "(J)V");
				property.visitSetter(visitor);
				$else_end(property, event, ifnull);
			}
			// Reached for every Date target, including when none of the source branches above
			// emitted code.
			return true;
		}
		Class<?> tryClass;
		ObjectClass oc = property.objectProperty.getAnnotation(ObjectClass.class);
		// When @ObjectClass is present, it names the class to instantiate in place of
		// propertyType.
		tryClass = null==oc?propertyType:oc.value();
		try{
			// getConstructor needs a public constructor whose single parameter is exactly the
			// getter type, as a String getter feeding new BigDecimal(String) for a BigDecimal
			// property. NoSuchMethodException falls to the catch and yields false.
			Constructor<?> con = tryClass.getConstructor(to);
			String tcDes = Type.getInternalName(tryClass);
			property.loadSetter(event);
			visitor.visitTypeInsn(NEW, tcDes);
			visitor.visitInsn(DUP);
			property.loadGetter(event);
			property.visitGetter(visitor);
			visitor.visitMethodInsn(INVOKESPECIAL, tcDes, "<init>", Type.getConstructorDescriptor(con));
			property.visitSetter(visitor);
			return true;
		}catch(Throwable t){
			return false;
		}
	}
}
