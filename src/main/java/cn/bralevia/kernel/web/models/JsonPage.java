/*
 * Carries one page of grid data, a total count and the rows, for JSON output. The factories cover
 * a count with no rows, a Page object, an explicit total with rows, and a whole list whose size
 * becomes the total.
 */
package cn.bralevia.kernel.web.models;

import cn.bralevia.kernel.support.models.Page;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public final class JsonPage implements Serializable {

	/**
	 * Shared instance with total 0 and an empty row list.
	 */
	public static final JsonPage EMPTY = new JsonPage(0, Collections.emptyList());
	private static final long serialVersionUID = 1399968199016814636L;

	private final long total;
	private final List<Object> rows;
	private List<Object> footer;
	
	public static JsonPage page(long total){
		return new JsonPage(total, Collections.emptyList());
	}

	public static JsonPage page(Page page){
		return new JsonPage(page.getTotal(), page.getRows());
	}
	
	/**
	 * The total may exceed rows.size(), as when the rows are one page of a larger result.
	 */
	public static JsonPage page(long total, List<Object> rows){
		return new JsonPage(total, rows);
	}
	
	public static JsonPage list(List<Object> rows){
		// The total equals the list size, so three rows give total 3; a null list throws
		// NullPointerException here.
		return new JsonPage(rows.size(), rows);
	}
	
	private JsonPage(long total, List<Object> rows) {
		this.total = total;
		this.rows = rows;
	}

	public long getTotal() {
		return total;
	}

	public List<Object> getRows() {
		return rows;
	}

	public List<Object> getFooter() {
		return footer;
	}
}
