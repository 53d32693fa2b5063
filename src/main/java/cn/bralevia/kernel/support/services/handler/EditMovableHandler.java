/*
 * Inserts entities kept in one global order by an integer ordinal. An insert either appends after
 * the current highest ordinal or opens a slot at the requested ordinal; updates simply merge.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.EntityMovable;
import cn.bralevia.kernel.support.entities.Persistable;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

public class EditMovableHandler<E extends Persistable> implements EditHandler {
	
	private final String maxOrdinal;
	private final String updateOrdinal;
	
	public EditMovableHandler(final String name) {
		this.maxOrdinal = "select x.ordinal from " + name + " as x order by x.ordinal desc";
		this.updateOrdinal = "update " + name + " x set x.ordinal=(x.ordinal+1) where x.ordinal>=?";
	}
	
	@Override
	public boolean insertHandler(EntityManager entityManager, OperateEvent event, Persistable entity) {
		EntityMovable em = (EntityMovable)entity;
		TypedQuery<Integer> tqSelect = entityManager.createQuery(maxOrdinal, Integer.class);
		List<Integer> list = tqSelect.setMaxResults(1).getResultList();
		Integer max = null;
		if(list.size()==1){
			max = list.get(0);
		}
		if(null != max){
			int ordinal = em.getOrdinal();
			// Example with a highest ordinal of 5: an ordinal of 0 or 9 becomes 6, while an
			// ordinal of 3 shifts every row at 3 or above up by one, so 3 is free.
			if(ordinal==0 || ordinal>max){
				em.setOrdinal(max+1);
			}else{
				entityManager.createQuery(updateOrdinal).setParameter(1, ordinal).executeUpdate();
				// The bulk update bypasses the persistence context, so clearing it drops managed
				// instances that still hold the old ordinals.
				entityManager.clear();
			}
		}else{
			em.setOrdinal(1);
		}
		entityManager.persist(entity);
		return true;
	}

	@Override
	public boolean updateHandler(EntityManager entityManager, OperateEvent event, Persistable entity) {
		entityManager.merge(entity);
		return true;
	}
}
