/*
 * Resolves "USER field [args]" to a user value built from the second token and, when present, the
 * third; args stays null otherwise and later tokens are ignored.
 */
package cn.bralevia.kernel.expression.resolver;

import cn.bralevia.kernel.expression.StandardExpressionParser;
import cn.bralevia.kernel.expression.results.UserExpressionValue;

public class UserExpressionResolver extends BaseExpressionResolver {

	UserExpressionResolver() {
		super("USER");
	}

	/**
	 * USER username UserProfile
	 */
	@Override
	protected void _internalResolver(StandardExpressionParser seParser, String commands[]) throws Exception {
		String field = commands[1];
		String args = null;
		if (commands.length > 2) {
			args = commands[2];
		}
		seParser.value(new UserExpressionValue(seParser, field, args));
		super._internalResolver(seParser, commands);
	}

}
