/*
 * Names a property: checkName matches a property name exactly and case-sensitively. value returns
 * whatever default the caller passes, so the real lookup is left to the caller.
 */
package cn.bralevia.kernel.expression.results;

import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.expression.ExpressionObject;
import cn.bralevia.kernel.expression.ExpressionValue;
import cn.bralevia.kernel.expression.StandardExpressionParser;

public class ObjectExpressionValue implements ExpressionValue, ExpressionObject{
	private final String __propertyName;
	
	public ObjectExpressionValue(
			StandardExpressionParser seParser,
			String propertyName) {
		this.__propertyName = propertyName;
	}

	@Override
	public boolean checkName(String propertyName) {
		return __propertyName.equals(propertyName);
	}

	@Override
	public Object value(ReadEvent event, Object defaultOne) {
		return defaultOne;
	}
}
