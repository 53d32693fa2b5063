/*
 * Turns query condition strings into a where-clause fragment plus a list of value sources. Each
 * added condition is prefixed with " and ", and its {...} placeholders go to the composite
 * resolver. A resolver that claims one pushes its value and then appends '?', so resolved values
 * follow the order of the '?' marks. Parameters and join aliases gathered along the way are read
 * back through the getters once all conditions are added.
 */
package cn.bralevia.kernel.expression;

import cn.bralevia.kernel.annotations.QueryExpression;
import cn.bralevia.kernel.annotations.QueryJoin;
import cn.bralevia.kernel.expression.resolver.BaseExpressionResolver;
import cn.bralevia.kernel.expression.results.RequestExpressionValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;

public class StandardExpressionParser implements ExpressionParser {
	private static final char S = '{';
	private static final char E = '}';
	private final StringBuilder expression = new StringBuilder();
	private final List<ExpressionValue> values = new ArrayList<ExpressionValue>();
	private final List<QueryParameter> parameters = new ArrayList<QueryParameter>();
	/**
	 * One composite of the FIELD, MODEL, USER and SESSION resolvers, made per parser.
	 */
	private final IExpressionResolver expressionResolver = BaseExpressionResolver.factory();
	/**
	 * Stays null until an annotation with joins is added; a repeated join value keeps the last
	 * alias.
	 */
	private Map<String, String> joinMapped;

	public void value(final ExpressionValue eValue) {
		this.values.add(eValue);
	}

	public void parameter(QueryParameter parameter) {
		this.parameters.add(parameter);
	}

	/**
	 * 
	 * @param query
	 */
	private void _parse(String query, IExpressionResolver expressionResolver) throws Exception {

		this.expression.append(" and ");
		int i = 0;
		char chs[] = query.toCharArray(), c0;
		int ol = chs.length;
		// Stops one short of the end so chs[i] after the increment is in range; the tail loop
		// copies the last character, so a trailing '{' stays literal.
		while (i < ol - 1) {
			c0 = chs[i++];
			if (c0 == S) {
				// "{{" writes a single literal '{'.
				if (chs[i] == S) {
					i++;
					this.expression.append(c0);
					continue;
				}
				int sp = i;
				while (i < ol && chs[i++] != E);
				// The scan leaves i just past the closing '}', or at the end when none is found,
				// so an unterminated placeholder runs to the end; the '}' is then taken off the
				// length. Example: "a = {MODEL name}" gives sp=5, i=16, l=11, less one is "MODEL
				// name".
				int l = i - sp;
				if (i < ol || chs[i - 1] == E) {
					l--;
				}
				if (l > 0) {
					String valueExpression = new String(chs, sp, l).trim();
					// Text no resolver claims becomes a request value, and no marker is appended
					// for it here.
					if (!expressionResolver.resolver(valueExpression, this)) {
						this.values.add(new RequestExpressionValue(this, valueExpression));
					}
				}
			} else {
				// "}}" is written as a single '}'
				if (c0 == E && chs[i] == E) {
					i++;
				}
				this.expression.append(c0);
			}
		}
		while (i < ol) {
			this.expression.append(chs[i++]);
		}
	}

	public StringBuilder getExpression() {
		return expression;
	}

	/**
	 * 
	 * @param expression 注解
	 */
	public void addExpression(QueryExpression expression) throws Exception {
		this.addExpression(expression, expressionResolver);
	}

	/**
	 * 
	 * @param expression 注解
	 */
	public void addExpression(QueryExpression expression, IExpressionResolver expressionResolver) throws Exception {
		if (expression.joins().length > 0) {
			if (null == this.joinMapped) {
				this.joinMapped = new HashMap<String, String>();
			}
			for (QueryJoin je : expression.joins()) {
				this.joinMapped.put(je.value(), je.alias());
			}
		}
		this._parse(expression.value(), expressionResolver);
	}

	/**
	 * 转换表达为预编译形式
	 * 
	 * @param expression 表达式
	 * @throws Exception 表达式解析错误
	 */
	public void addExpression(final String expression) throws Exception {
		Assert.notNull(expression, "表达式不允许为空！");
		this._parse(expression, this.expressionResolver);
	}

	/**
	 * Appends the expression as is, without placeholder parsing, and binds a request value of type
	 * "J" and an INPUT parameter whose name and element id are both the given value.
	 */
	public void addExpression(final String expression, String value) throws Exception {
		Assert.notNull(expression, "表达式不允许为空！");
		this.expression.append(" and ").append(expression);
		this.values.add(new RequestExpressionValue(this, value, "J"));
		this.parameter(new QueryParameter(value, value, QueryParameterType.INPUT));
	}

	/**
	 * Returns the live list, so changes through it affect this parser.
	 */
	public List<QueryParameter> getParameters() {
		return this.parameters;
	}

	@Override
	public Map<String, String> joinMapped() {
		return this.joinMapped;
	}

	@Override
	public String where() {
		return this.expression.toString();
	}

	@Override
	public ExpressionValue[] values() {
		// Returns a new array, so later additions do not change it.
		return this.values.toArray(new ExpressionValue[values.size()]);
	}

	public void expression(String exp) {
		this.expression.append(" and ").append(exp);
	}

}
