/*
 * Describes one row of the tag grid: tag name, reference count, creation time and last reference
 * time. The grid has no operation or checkbox column and, unlike LoginItem, sets no sort field.
 */
package cn.bralevia.controllers.mgr;

import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

@AsDataGrid(
	condition=TagCondition.class,
	value=@GridOptions(
		operation=false,
		checkbox=false
	)
)
public class TagItem extends AbstractItem{
	private static final long serialVersionUID = 8095352380655859759L;

	/**
	 * Ordinals 0 to 3 follow the declaration order. Widths are 500 + 100 + 100 + 100 = 800, so the
	 * name column takes 500 of the 800.
	 */
	@AsColumn(name="标签", width = 500, ordinal = 0)
	private String tagName;
	/**
	 * This is a primitive int, so a row whose count was never set holds 0 rather than null.
	 */
	@AsColumn(name="引用次数", width = 100, ordinal = 1)
	private int count;
	@AsColumn(name="创建时间", width = 100, ordinal = 2)
	private String createAt;
	@AsColumn(name="最后引用时间", width = 100, ordinal = 3)
	private String lastQuoteAt;

	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getCreateAt() {
		return createAt;
	}
	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
	public String getLastQuoteAt() {
		return lastQuoteAt;
	}
	public void setLastQuoteAt(String lastQuoteAt) {
		this.lastQuoteAt = lastQuoteAt;
	}
}
