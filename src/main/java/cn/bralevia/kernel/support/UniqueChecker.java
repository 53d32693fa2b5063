/*
 * Builds a count query once from entity and property names. check counts rows whose property
 * equals the new value, excluding the row with the given id, and throws UniqueCheckException when
 * any exist.
 */
package cn.bralevia.kernel.support;

import cn.bralevia.kernel.exceptions.UniqueCheckException;

import javax.persistence.EntityManager;

public final class UniqueChecker {

	private final String errorMsg;
	private final String exist;

	public UniqueChecker(String entityName, String propertyName, String errorMsg) {
		exist = "select count(x.id) from " + entityName + " x where x." + propertyName + "=? and x.id<>?";
		this.errorMsg = errorMsg;
	}

	public void check(EntityManager entityManager, Long id, String newValue) {
		if (id == null) {
			// -1 excludes no row unless one has id -1, so an entity not yet saved is compared
			// against all rows.
			id = -1l;
		}
		if (entityManager.createQuery(exist, Number.class).setParameter(1, newValue).setParameter(2, id).getSingleResult()
				.intValue() > 0) {
			// errorMsg is a format pattern that receives the new value.
			throw new UniqueCheckException(String.format(errorMsg, newValue));
		}
	}

	public void check(EntityManager entityManager, Long id, String newValue, String limitProperty, Object limitValue) {
		if (id == null) {
			id = -1l;
		}
		// Adds an equality on limitProperty, so uniqueness is checked only among rows sharing
		// limitValue.
		if (entityManager.createQuery(exist + " and x." + limitProperty + "=?", Number.class).setParameter(1, newValue)
				.setParameter(2, id).setParameter(3, limitValue).getSingleResult()
				.intValue() > 0) {
			throw new UniqueCheckException(String.format(errorMsg, newValue));
		}
	}
}
