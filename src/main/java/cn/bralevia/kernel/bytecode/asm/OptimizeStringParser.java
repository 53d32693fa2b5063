/*
 * Emits bytecode that converts an entity property into a String on the target. Date values go
 * through a static StringHelper formatter chosen by the @Temporal annotation. Numbers, enums and
 * booleans that have an option array are turned into an index into that array. Any other type, or
 * one without an array, falls back to toString(). Outside the Date branch, a null source value
 * skips the assignment.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.util.StringHelper;

import java.util.Date;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;

class OptimizeStringParser extends AbstractStringParser{

	@Override
	public void parse(ASMAbstractProperty property, ASMEvent event) throws Exception {
		MethodVisitor visitor = event.writer;
		ASMOptimizeProperty asmop = (ASMOptimizeProperty)property;
		NameMapped np = asmop.entityProperty;
		Class<?> dbt = np.dbType;
		if(Date.class.equals(dbt)){
			Temporal temporal = np.propertyAccessor.getAnnotation(Temporal.class);
			String fs;
			// A missing @Temporal or TemporalType.DATE selects date2String, TIMESTAMP selects
			// datetime2String, and any other value selects time2String.
			if(null != temporal && temporal.value() != TemporalType.DATE){
				if(temporal.value() == TemporalType.TIMESTAMP){
					fs = "datetime2String";
				}else{
					fs = "time2String";
				}
			}else{
				fs = "date2String";
			}
			ASMMethod toString
					= new ASMMethod(
							StringHelper.class,
							fs,
							Date.class);
			// No null check here: the getter's Date goes straight to the static (184) formatter.
			property.loadSetter(event);
			property.loadGetter(event);
			property.visitGetter(visitor);
			toString.visitMethodInsn(visitor, 184, false);
			property.visitSetter(visitor);
		}else{
			ASMReaderBuilder builder = asmop.builder;
			if(Number.class.isAssignableFrom(dbt)){
				OptionArrayParser oap = _parseOptionArray(builder, asmop, asmop.iic);
				if(null != oap){
					Label ifnull = new Label();
					property.loadGetter(event);
					property.visitGetter(visitor);
					visitor.visitJumpInsn(198, ifnull);
					property.loadSetter(event);
					oap.getArray(visitor);
					property.loadGetter(event);
					property.visitGetter(visitor);
					visitor.visitMethodInsn(182, "java/lang/Number", "intValue", "()I", false);
					oap.getOffset(visitor);
					// Opcode 100 is ISUB and 50 is AALOAD, so the element at intValue() minus the
					// option offset is read; for example, value 3 with offset 1 reads array[2].
					visitor.visitInsn(100);
					visitor.visitInsn(50);
					property.visitSetter(visitor);
					visitor.visitLabel(ifnull);
					return;
				}
			}else if(dbt.isEnum()){
				OptionArrayParser oap = _parseOptionArray(builder, asmop, asmop.iic);
				if(null != oap){
					String des = Type.getInternalName(dbt);
					Label ifnull = new Label();
					property.loadGetter(event);
					property.visitGetter(visitor);
					visitor.visitJumpInsn(198, ifnull);
					property.loadSetter(event);
					oap.getArray(visitor);
					property.loadGetter(event);
					property.visitGetter(visitor);
					// Enums index by ordinal() through the same subtract-offset lookup.
					visitor.visitMethodInsn(182, des, "ordinal", "()I", false);
					oap.getOffset(visitor);
					visitor.visitInsn(100);
					visitor.visitInsn(50);
					property.visitSetter(visitor);
					visitor.visitLabel(ifnull);
					return;
				}
			}else if(Boolean.class.equals(dbt)){
				OptionArrayParser oap = _parseOptionArray(builder, asmop, asmop.iic);
				if(null != oap){
					Label ifnull = new Label();
					property.loadGetter(event);
					property.visitGetter(visitor);
					visitor.visitJumpInsn(198, ifnull);
					property.loadSetter(event);
					oap.getArray(visitor);
					property.loadGetter(event);
					property.visitGetter(visitor);
					// booleanValue() leaves 0 or 1 as an int on the stack, so false and true index
					// the array the same way numbers do.
					visitor.visitMethodInsn(182, "java/lang/Boolean", "booleanValue", "()Z", false);
					oap.getOffset(visitor);
					visitor.visitInsn(100);
					visitor.visitInsn(50);
					property.visitSetter(visitor);
					visitor.visitLabel(ifnull);
					return;
				}
			}
			// Reached when no branch above matched, or when _parseOptionArray returned null; the
			// value's own toString() result is stored instead.
			Label ifnull = new Label();
			asmop.loadGetter(event);
			asmop.visitObject(visitor);
			visitor.visitJumpInsn(198, ifnull);
			asmop.loadSetter(event);
			asmop.loadGetter(event);
			asmop.visitGetter(visitor);
			visitor.visitMethodInsn(182, Type.getInternalName(dbt), "toString", "()Ljava/lang/String;", false);
			asmop.visitSetter(visitor);
			visitor.visitLabel(ifnull);
		}
	}
}
