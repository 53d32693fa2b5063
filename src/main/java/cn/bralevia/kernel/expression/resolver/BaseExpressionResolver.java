/*
 * Matches a placeholder by its leading command word and splits it on single spaces into tokens,
 * token 0 being the command. Subclasses read the tokens, push their value onto the parser and then
 * call the base step, which appends the '?' marker, so each value is pushed before its marker.
 */
package cn.bralevia.kernel.expression.resolver;

import cn.bralevia.kernel.expression.IExpressionResolver;
import cn.bralevia.kernel.expression.StandardExpressionParser;

public abstract class BaseExpressionResolver implements IExpressionResolver {
	private final String command;
	private final int commandLength;

	protected BaseExpressionResolver(String command) {
		this.command = command;
		this.commandLength = command.length();
	}

	/**
	 * Combines the FIELD, MODEL, USER and SESSION resolvers; the first one that handles the expression wins.
	 */
	public static IExpressionResolver factory() {
		// Tries the resolvers in order and stops at the first that claims the text.
		return new IExpressionResolver() {
			private IExpressionResolver resolvers[] = new IExpressionResolver[] {//
					new FieldExpressionResolver(), //
					new ModelExpressionResolver(), //
					new UserExpressionResolver(), //
					new SesssionExpressionResolver()//
			};

			@Override
			public boolean resolver(String expression, StandardExpressionParser seParser) throws Exception {
				for (IExpressionResolver resolver : this.resolvers) {
					if (resolver.resolver(expression, seParser)) {
						return true;
					}
				}
				// No resolver matched; the parser then falls back to a request value.
				return false;
			}
		};
	}

	/**
	 * 表达式分析
	 * 
	 * @param expression
	 * @param seParser
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean resolver(String expression, StandardExpressionParser seParser) throws Exception {
		// Needs the command followed by a space, so "MODEL" alone or "MODELX y" are not claimed;
		// the four commands differ, so at most one resolver matches.
		if (expression.startsWith(command) && expression.length() > commandLength
				&& expression.charAt(commandLength) == ' ') {
			// Consecutive spaces yield empty tokens.
			String commands[] = expression.split(" ");
			this._internalResolver(seParser, commands);
			return true;
		}
		return false;
	}

	/**
	 * 内部分析
	 * 
	 * @param seParser
	 * @param commands
	 * @throws Exception
	 */
	protected void _internalResolver(StandardExpressionParser seParser, String[] commands) throws Exception {
		seParser.getExpression().append('?');
	}
}
