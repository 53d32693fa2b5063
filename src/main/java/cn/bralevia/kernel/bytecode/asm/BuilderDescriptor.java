/*
 * Chooses the item separator and the StringBuilder.append overload that the generated code calls
 * when joining values of a given type.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.ArraySeparator;

import java.lang.reflect.Method;

import org.springframework.asm.Type;

class BuilderDescriptor{
	final String separator;
	final String builderPath;
	final String appendName;
	final String appendDes;
	BuilderDescriptor(ASMAbstractProperty propertyWriter, ArraySeparator separator, Class<?> type) throws Exception {
		// Without an ArraySeparator annotation, the separator defaults to "|".
		if(null != separator)
			this.separator = separator.value();
		else
			this.separator = "|";
		Class<StringBuilder> builderClass = StringBuilder.class;
		this.builderPath = Type.getInternalName(builderClass);
		this.appendName = "append";
		Method append;
		// Looks for an exact append overload first. If none exists, a primitive such as byte or
		// short falls back to append(int) and any other type falls back to append(Object).
		try{
			append = builderClass.getDeclaredMethod(this.appendName, type);
		}catch(Exception ex){
			if(type.isPrimitive()){
				append = builderClass.getDeclaredMethod(this.appendName, int.class);
			}else{
				append = builderClass.getDeclaredMethod(this.appendName, Object.class);
			}
		}
		// For an int value the descriptor is (I)Ljava/lang/StringBuilder;.
		this.appendDes = Type.getMethodDescriptor(append);
	}
}
