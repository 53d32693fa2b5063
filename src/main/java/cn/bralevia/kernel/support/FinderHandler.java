/*
 * Callback that maps an entity and a value to a result.
 */
package cn.bralevia.kernel.support;

public interface FinderHandler{

	Object doHandler(Object entity, Object value);
}
