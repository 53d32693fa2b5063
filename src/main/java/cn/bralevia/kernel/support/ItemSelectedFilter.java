/*
 * Predicate on a CommonItem; true means the implementation accepts it.
 */
package cn.bralevia.kernel.support;

import cn.bralevia.kernel.support.models.CommonItem;

public interface ItemSelectedFilter{
	boolean doFilter(CommonItem entity);
}
