/*
 * Query contract returning typed or untyped lists, or a Page built from two query strings, a
 * Pageable and positional parameters.
 */
package cn.bralevia.kernel.support;

import cn.bralevia.kernel.query.Pageable;
import cn.bralevia.kernel.support.models.Page;

import java.util.List;

public interface ProxyEntityManager {
	<I> List<I> resultList(Class<I> type, String sql, Iterable<Object> parameters);
	List<Object> resultList(String sql, Iterable<Object> parameters);
	Page resultPage(String sql, String sql2, Pageable pageable, Iterable<Object> parameters);
}
