/*
 * Each constant appends a parameter value to a builder as a script or template fragment: raw text,
 * a quoted $!{...} template reference, or a jQuery lookup of the element whose id is the value.
 */
package cn.bralevia.kernel.expression;

public enum QueryParameterType {

	DIRECT {
		@Override
		public void parse(StringBuilder html, String value) {
			html.append(value);
		}
	},
	/**
	 * en: value、chs:属性
	 */
	PROPERTY {
		@Override
		public void parse(StringBuilder html, String value) {
			html.append("'$!{").append(value).append("}'");
		}
	},
	INPUT {
		@Override
		public void parse(StringBuilder html, String value) {
			html.append("jQuery('#").append(value).append("').val()");
		}
	},
	DATEBOX {
		@Override
		public void parse(StringBuilder html, String value) {
			// Reads the element through its bupdateinput('value') call instead of val().
			html.append("jQuery('#").append(value).append("').bupdateinput('value')");
		}
	};

	public abstract void parse(StringBuilder html, String value);
}
