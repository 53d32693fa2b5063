package cn.bralevia.kernel.web.html.form;

import cn.bralevia.kernel.web.html.UIPropertyBuilder;

/**
 * 属性解析器
 *
 */
public interface PropertyParser extends Comparable<PropertyParser> {
	/**
	 * 获取索引
	 *
	 * @return
	 */
	int ordinal();

	/**
	 * 获取跨行
	 *
	 * @return
	 */
	int rowspan();

	/**
	 * 获取合并列数
	 *
	 * @return
	 */
	int colspan();

	/**
	 * 构建单元格HTML
	 *
	 * @param pb
	 * @param rowspan
	 * @param idx
	 * @throws java.lang.Exception
	 */
	void parseCell(UIPropertyBuilder pb, int rowspan, int idx) throws Exception;
}
