/*
 * Resolves "FIELD class field [method]" to a constant read once at parse time: a public field is
 * loaded by reflection and optionally reduced by a method call.
 */
package cn.bralevia.kernel.expression.resolver;

import cn.bralevia.kernel.expression.StandardExpressionParser;
import cn.bralevia.kernel.expression.results.FixedExpressionValue;

import java.lang.reflect.Method;

/**
 * 固定字段
 * 
 *
 */
public class FieldExpressionResolver extends BaseExpressionResolver {

	FieldExpressionResolver() {
		super("FIELD");
	}

	/**
	 * FIELD ClssName FieldName Method
	 */
	@Override
	protected void _internalResolver(StandardExpressionParser seParser, String commands[]) throws Exception {
		Class<?> cls = Class.forName(commands[1]);

		// get(null) works only on a static field; an instance field throws.
		Object value = cls.getField(commands[2]).get(null);
		if (commands.length > 3) {
			String methodName = commands[3];
			// For enum classes, name and ordinal are taken directly instead of by reflection.
			if (cls.isEnum() && "name".equals(methodName)) {
				value = ((Enum<?>) value).name();
			} else if (cls.isEnum() && "ordinal".equals(methodName)) {
				value = ((Enum<?>) value).ordinal();
			} else {
				Class<?> _cls = value.getClass();
				// Any other method must be public and take no arguments on the value's runtime
				// class.
				Method method = _cls.getMethod(methodName);
				value = method.invoke(value);
			}
		}
		seParser.value(new FixedExpressionValue(seParser, value));
		super._internalResolver(seParser, commands);
	}

}
