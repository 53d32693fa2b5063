package cn.bralevia.kernel.query;

import java.io.Serializable;

/**
 * Base of grid conditions: the sort field and order (asc/desc) posted by the datagrid.
 * getSort and getOrder must stay declared here, the query builder looks them up on this class.
 */
public class SearchCondition implements Serializable{

	private static final long serialVersionUID = 1L;

	private String sort;
	private String order;

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
