/*
 * Turns a name into a template fragment: a quiet property reference $!{name}, a #parse or #include
 * directive, or the name copied as raw text.
 */
package cn.bralevia.kernel.web;

import cn.bralevia.kernel.util.StringHelper;

/**
 * 嵌入类型
 * 
 *
 */
public enum EmbedType {
	/**
	 * 嵌入上下文属性
	 */
	PROPERTY() {
		protected void __parse(StringBuilder html, String name) {
			html.append("$!{").append(name).append('}');
		}
	}, 
	/**
	 * 嵌入控制变量
	 */
	PARSE {
		protected void __parse(StringBuilder html, String name) {
			html.append("#parse(\"").append(name).append("\")");
		}
	}, 
	/**
	 * 嵌入控制变量
	 */
	INCLUDE {
		protected void __parse(StringBuilder html, String name) {
			html.append("#include(\"").append(name).append("\")");
		}
	}, 
	/**
	 * 嵌入的控制变量或标签
	 */
	HTML {
		protected void __parse(StringBuilder html, String name) {
			html.append(name);
		}
	};

	public void parse(StringBuilder html, String name) {
		// Names that StringHelper.isNotEmpty rejects append nothing, so __parse implementations
		// never receive them.
		if(StringHelper.isNotEmpty(name)) {
			__parse(html, name);
		}
	}

	protected abstract void __parse(StringBuilder html, String name);
}
