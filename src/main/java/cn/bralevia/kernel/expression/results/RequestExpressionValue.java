/*
 * Reads one named parameter from a ReadEvent and converts it by a type code shaped like JVM type
 * descriptors, plus DT for a date-time. Any other code returns the raw string.
 */
package cn.bralevia.kernel.expression.results;

import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.expression.ExpressionValue;
import cn.bralevia.kernel.expression.StandardExpressionParser;
import cn.bralevia.kernel.util.StringHelper;

public class RequestExpressionValue implements ExpressionValue{
	private final String __parameterName;
	private final String __type;
	
	public RequestExpressionValue(
			StandardExpressionParser seParser,
			String parameterName,
			String type) {
		__parameterName = parameterName;
		// Null is replaced because switching on a null String throws; "NULL" matches no case, so
		// the raw string is returned.
		if(null==type){
			__type = "NULL";
		}else{
			__type = type;
		}
	}

	public RequestExpressionValue(
			StandardExpressionParser seParser,
			String parameterName) {
		this(seParser, parameterName, null);
	}
	
	@Override
	public Object value(ReadEvent event, Object defaultOne) {
		String val = event.getString(__parameterName);
		switch(__type){
		case "I":
			if(null!=val){
				return StringHelper.toInteger(val);
			}else{
				// Only "I" falls back to the event attribute when the parameter is absent. A Long
				// or Double is narrowed by intValue (3.9 gives 3), and null or a non-number gives
				// -1.
				Object obj = event.getAttributeObject(__parameterName);
				if(obj instanceof Integer){
					return obj;
				}else if(obj instanceof Number){
					return ((Number)obj).intValue();
				}else{
					return -1;
				}
			}
		case "J":
			return StringHelper.toLong(val);
		case "F":
			return StringHelper.toFloat(val);
		case "D":
			return StringHelper.toDouble(val);
		case "Z":
			return Boolean.valueOf(val);
		case "B":
			return StringHelper.toByte(val);
		case "C":
			return StringHelper.toChar(val);
		case "S":
			return StringHelper.toShort(val);
		case "DT":
			return StringHelper.toDatetime(val);
		default:
			return val;
		}
	}
}
