package cn.bralevia.kernel.query;

/**
 * Condition of a paged grid: page (from 1) and rows (page size) as posted by the datagrid.
 * toPage must stay declared here, the query builder looks it up on this class.
 */
public class PageCondition extends SearchCondition implements Pageable{

	private static final long serialVersionUID = 1L;

	private int page;
	private int rows;

	public Pageable toPage() {
		return this;
	}

	@Override
	public int getPageNumber() {
		return page;
	}

	@Override
	public int getPageSize() {
		return rows;
	}

	/**
	 * Page 3 of 20 rows starts at item 40; pages 0 and 1 both start at 0.
	 */
	@Override
	public int getFirstItem() {
		return Math.max(0, page - 1) * rows;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}
}
