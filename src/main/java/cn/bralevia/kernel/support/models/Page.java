package cn.bralevia.kernel.support.models;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * One page of a grid: total is the count of all matching rows, rows the ones of this page.
 */
public class Page implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Shared empty page whose rows list is immutable.
	 */
	public static final Page EMPTY = new Page(0, Collections.emptyList());

	private final long total;
	private final List<Object> rows;

	/**
	 * The whole list as a single page, so total is its size.
	 */
	public Page(List<Object> rows){
		this(rows.size(), rows);
	}

	public Page(long total, List<Object> rows){
		this.total = total;
		this.rows = rows;
	}

	/**
	 * The same total with other rows, e.g. the rows read into models.
	 */
	public Page convert(List<Object> rows){
		return new Page(this.total, rows);
	}

	public long getTotal() {
		return total;
	}

	public List<Object> getRows() {
		return rows;
	}
}
