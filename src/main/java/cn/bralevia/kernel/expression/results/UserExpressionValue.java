/*
 * Maps a field name, or its short alias, to a property of the reading user or event, such as the
 * id, owner id, names, super and admin flags or the current time.
 */
package cn.bralevia.kernel.expression.results;

import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.expression.ExpressionValue;
import cn.bralevia.kernel.expression.StandardExpressionParser;

public class UserExpressionValue implements ExpressionValue{
	private final String __field;
	private final String __args;
	
	public UserExpressionValue(StandardExpressionParser seParser, String field, String args) {
		__field = field;
		__args = args;
	}

	@Override
	public Object value(ReadEvent event, Object defaultOne) {
		// A null field makes this switch throw. Unknown names return defaultOne, and only "get"
		// uses the stored args.
		switch(__field){
		case "id":
			return event.getId();
		case "owner":
		case "oi":
			return event.getOwnerId();
		case "username":
		case "un":
			return event.getUsername();
		case "displayname":
		case "dn":
			return event.getDisplayName();
		case "isSuper":
		case "is":
			return event.isSuper();
		case "isAdmin":
		case "ia":
			return event.isAdmin();
		case "now":
			return event.now();
		case "get":
			return event.get(__args);
		default:
			return defaultOne;
		}
	}
}
