/*
 * Checks the row window that ServiceSupport.resultPage asks of JPA for a PageCondition of page 3
 * with 20 rows. Dynamic proxies implement EntityManager, which answers every call with one Query,
 * and that Query. The Query records the first argument of each call under the method's name, and
 * answers 45 for the single result and an empty list for the result list.
 */
package cn.bralevia.kernel.query;

import static org.junit.Assert.assertEquals;

import cn.bralevia.kernel.support.services.ServiceSupport;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.Test;

public class PageConditionTest {

	@Test
	public void pageThreeOfTwentyRowsQueriesFromItemFortyForTwentyRows() {
		final Map<String, Object> calls = new HashMap<>();
		final Query query = (Query) Proxy.newProxyInstance(Query.class.getClassLoader(), new Class<?>[]{Query.class}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				calls.put(method.getName(), null == args ? null : args[0]);
				if ("getSingleResult".equals(method.getName())) return 45L;
				if ("getResultList".equals(method.getName())) return Collections.emptyList();
				// Returning the proxy itself lets chained setter calls continue on the same Query.
				return proxy;
			}
		});
		EntityManager em = (EntityManager) Proxy.newProxyInstance(EntityManager.class.getClassLoader(), new Class<?>[]{EntityManager.class}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				return query;
			}
		});
		ServiceSupport support = new ServiceSupport() {};
		support.setEntityManager(em);

		PageCondition condition = new PageCondition();
		condition.setPage(3);
		condition.setRows(20);
		support.resultPage("select x from E x", "select count(x) from E x", condition.toPage(), Collections.emptyList());

		// Page 3 of 20 rows begins after pages 1 and 2, so the first result is (3 - 1) * 20 = 40.
		assertEquals(40, calls.get("setFirstResult"));
		assertEquals(20, calls.get("setMaxResults"));
	}
}
