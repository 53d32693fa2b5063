/*
 * Wraps one object given at construction and hands it back from value on every read, ignoring both
 * the event and the supplied default.
 */
package cn.bralevia.kernel.expression.results;

import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.expression.ExpressionValue;
import cn.bralevia.kernel.expression.StandardExpressionParser;

public class FixedExpressionValue implements ExpressionValue{
	private final Object __one;
	public FixedExpressionValue(StandardExpressionParser seParser, Object o) {
		__one = o;
	}
	@Override
	public Object value(ReadEvent event, Object defaultOne) {
		return __one;
	}
}
