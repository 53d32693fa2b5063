/*
 * Emits bytecode that converts the source property to a String for a String target; internalParse
 * returns false and emits nothing for any other target type. Dates go through
 * StringHelper.datetime2String, primitives through the conversion StringDescriptor emits, and
 * other objects through their own toString after a null check. In each branch loadSetter runs
 * before the value is pushed, so the setter's receiver lies under its argument.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.util.StringHelper;

import java.util.Date;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;

class WriteStringParser extends AbstractPropertyParser{

	@Override
	boolean internalParse(final ASMAbstractProperty abstractProperties, Class<?> type, ASMEvent coder) throws Exception{
		if(!String.class.equals(type)) return false;
		MethodVisitor visitor = coder.writer;
		Class<?> to = abstractProperties.getterType;

		if(Date.class.equals(to)){
			ASMMethod toString = new ASMMethod(StringHelper.class, "datetime2String", Date.class);
			// With ignoreNull the converted string is kept in a fresh local, since it must be
			// checked for null before the receiver can be pushed under it; the check is on the
			// converted string, not on the Date.
			if(abstractProperties.ignoreNull){
				int datePoint = coder.assignPoint();
				abstractProperties.loadGetter(coder);
				abstractProperties.visitGetter(visitor);
				toString.visitMethodInsn(visitor, INVOKESTATIC, false);
				visitor.visitVarInsn(ASTORE, datePoint);
				
				visitor.visitVarInsn(ALOAD, datePoint);
				Label ifnull = new Label();
				visitor.visitJumpInsn(IFNULL, ifnull);
				
				abstractProperties.loadSetter(coder);
				visitor.visitVarInsn(ALOAD, datePoint);
				abstractProperties.visitSetter(visitor);
				
				visitor.visitLabel(ifnull);
			}else{
				abstractProperties.loadSetter(coder);
				abstractProperties.loadGetter(coder);
				abstractProperties.visitGetter(visitor);
				toString.visitMethodInsn(visitor, INVOKESTATIC, false);
				abstractProperties.visitSetter(visitor);
			}
		}else if(to.isPrimitive()){
			// Primitives cannot be null, so no check is emitted.
			abstractProperties.loadSetter(coder);
			abstractProperties.loadGetter(coder);
			abstractProperties.visitGetter(visitor);
			new StringDescriptor(to).visitMethodInsn(visitor);
			abstractProperties.visitSetter(visitor);
		}else{
			Label ifnull = new Label();
			abstractProperties.loadGetter(coder);
			abstractProperties.visitGetter(visitor);
			//如果(this.getter)为空 
			visitor.visitJumpInsn(IFNULL, ifnull);

			//abstractProperties.getterType 的对象方法 toString
			abstractProperties.loadSetter(coder);
				abstractProperties.loadGetter(coder);
					abstractProperties.visitGetter(visitor);
					visitor.visitMethodInsn(INVOKEVIRTUAL, Type.getInternalName(to), "toString", "()Ljava/lang/String;", false);
				abstractProperties.visitSetter(visitor);
			$else_end(abstractProperties, coder, ifnull);
		}
		return true;
	}

}
