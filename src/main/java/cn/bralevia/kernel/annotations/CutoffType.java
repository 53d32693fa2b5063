/*
 * Cutoff modes for text-only or HTML truncation of long field content, each carrying the string
 * key returned by getValue.
 */
package cn.bralevia.kernel.annotations;

/**
 * 针对字段截取（当字段内容过长的时候只显示一部分提示其他可以滑动显示）
 * 
 *
 */
public enum CutoffType {
	/**
	 * 字段内容的text部分截取
	 */
	TEXT("cutoffText"), 
	/**
	 * 字段内容HTML部分截取
	 */
	HTML("cutoffHtml");

	private final String value;

	private CutoffType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
