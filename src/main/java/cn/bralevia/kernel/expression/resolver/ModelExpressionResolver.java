/*
 * Resolves "MODEL expr [alias] [-type] [#mode]" into a request or object value, and registers a
 * query parameter when an alias or mode is given.
 */
package cn.bralevia.kernel.expression.resolver;

import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.expression.QueryParameter;
import cn.bralevia.kernel.expression.QueryParameterType;
import cn.bralevia.kernel.expression.StandardExpressionParser;
import cn.bralevia.kernel.expression.results.ObjectExpressionValue;
import cn.bralevia.kernel.expression.results.RequestExpressionValue;

public class ModelExpressionResolver extends BaseExpressionResolver {

	ModelExpressionResolver() {
		super("MODEL");
	}

	/**
	 * MODEL 域字段 类型 别名
	 */
	@Override
	protected void _internalResolver(StandardExpressionParser seParser, String commands[]) throws Exception {
		String velocityExpression = null;
		String fieldName = null;
		String type = null;
		String mode = null;
		// "-x" sets type and "#x" sets mode; the first plain token is the expression, and any
		// later plain token is the field name, the last one winning.
		for (int i = 1; i < commands.length; i++) {
			String tmp = commands[i];
			if (tmp.startsWith("-")) {
				type = tmp.substring(1);
			} else if (tmp.startsWith("#")) {
				mode = tmp.substring(1);
			} else if (null == velocityExpression) {
				velocityExpression = tmp;
			} else {
				fieldName = tmp;
			}
		}
		if (null != mode) {
			// valueOf throws on a name that is not a QueryParameterType constant.
			QueryParameterType qpType = QueryParameterType.valueOf(mode);
			if (null == fieldName) {
				fieldName = IdGenerator.fixed();
			}
			seParser.parameter(new QueryParameter(fieldName, velocityExpression, qpType));
		} else if (null != fieldName) {
			// Example: "MODEL user.name uname" adds parameter uname rendered as
			// uname:'$!{user.name}' and a request value for uname.
			seParser.parameter(new QueryParameter(fieldName, velocityExpression, QueryParameterType.PROPERTY));
		} else {
			// With neither alias nor mode, no parameter is added and the value is read under the
			// expression itself.
			fieldName = velocityExpression;
		}

		// Only "-O" picks an object value; any other or missing type goes to the request value as
		// is.
		if ("O".equals(type)) {
			seParser.value(new ObjectExpressionValue(seParser, fieldName));
		} else {
			seParser.value(new RequestExpressionValue(seParser, fieldName, type));
		}
		super._internalResolver(seParser, commands);
	}
}
