/*
 * Looks up one attribute on the ReadEvent by the name given at construction and returns it as is.
 * The default passed to value is never used.
 */
package cn.bralevia.kernel.expression.results;

import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.expression.ExpressionValue;
import cn.bralevia.kernel.expression.StandardExpressionParser;

public class SesssionExpressionValue implements ExpressionValue{
	private final String __name;
	
	public SesssionExpressionValue(StandardExpressionParser seParser, String sessionName){
		__name = sessionName;
	}

	@Override
	public Object value(ReadEvent event, Object defaultValue) {
		return event.getAttribute(__name);
	}
}
