/*
 * Resolves "SESSION name" to a session value keyed by the second token; any further tokens are
 * ignored.
 */
package cn.bralevia.kernel.expression.resolver;

import cn.bralevia.kernel.expression.StandardExpressionParser;
import cn.bralevia.kernel.expression.results.SesssionExpressionValue;

public class SesssionExpressionResolver extends BaseExpressionResolver {

	SesssionExpressionResolver() {
		super("SESSION");
	}

	/**
	 * SESSION say
	 */
	@Override
	protected void _internalResolver(StandardExpressionParser seParser, String commands[]) throws Exception {
		String name = commands[1];
		seParser.value(new SesssionExpressionValue(seParser, name));
		super._internalResolver(seParser, commands);
	}

}
