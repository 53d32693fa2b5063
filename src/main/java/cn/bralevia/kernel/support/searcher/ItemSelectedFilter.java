/*
 * A single-method callback interface, so a lambda or method reference can implement it.
 */
package cn.bralevia.kernel.support.searcher;

import cn.bralevia.kernel.support.models.CommonItem;

public interface ItemSelectedFilter{

	/**
	 * @param item
	 * @return true选择此项，否则不选择
	 */
	public boolean doFilter(CommonItem item);
}
