/*
 * Reorders entities that carry an integer ordinal, using JPQL built once from the entity name and
 * caller-supplied ordinal conditions. The single-entity handler swaps the entity with the first
 * row matched relative to its ordinal. The two-entity executer moves the source to the target's
 * position and shifts the rows between them by one with a bulk update. Both paths clear the
 * persistence context after the bulk update, then merge the source with its new ordinal.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.EntityMovable;
import cn.bralevia.kernel.support.entities.Persistable;

import java.util.List;

import javax.persistence.EntityManager;

public abstract class AbstractMovableHandler implements OperateHandler {
	
	private final String targetNode;
	private final String updateOrdinal;
	private final String movedownNode;
	private final String moveupNode;
	
	/**
	 * Each fragment follows "ordinal" and must hold the positional parameter the handler binds:
	 * targetQl gets the source ordinal, and increaseQl and decreaseQl get the target ordinal as
	 * parameter 2.
	 */
	protected AbstractMovableHandler(String entityName, String targetQl, String increaseQl, String decreaseQl) {
		targetNode = "select x.id, x.ordinal from " + entityName + " x where x.ordinal" + targetQl;
		movedownNode = "update " + entityName + " set ordinal=ordinal+1 where ordinal<? and ordinal" + increaseQl;
		moveupNode = "update " + entityName + " set ordinal=ordinal-1 where ordinal>? and ordinal" + decreaseQl;
		updateOrdinal = "update " + entityName + " set ordinal=%d where id=%d";
	}

	/**
	 * Example: the source has ordinal 4 and the matched row is id 9 with ordinal 3, so row 9 is
	 * set to 4 and the source gets 3. The id is formatted with %d, so it must be an integer type.
	 */
	@Override
	public Object handler(EntityManager entityManager,
			OperateEvent event, Persistable entity) {
		EntityMovable source = (EntityMovable) entity;
		int sourceOrder = source.getOrdinal();
		List<?> ois = entityManager.createQuery(targetNode)
				.setParameter(1, sourceOrder).setMaxResults(1).getResultList();
		if (ois.size() == 1) {
			Object[] oi = (Object[]) ois.get(0);
			entityManager.createQuery(String.format(updateOrdinal, sourceOrder, oi[0]))
				.executeUpdate();
			// The bulk update bypassed managed entities, so the context is cleared before the
			// source is merged back.
			entityManager.clear();
			source.setOrdinal(((Number)oi[1]).intValue());
			entityManager.merge(source);
		}

		return "移动实体:" + source.getId();
	}

	/**
	 * 返回sourceOrdinal>targetOrdinal时，修改后的sourceOrdinal
	 * @param targetOrder
	 */
	protected int getOrdinalSourceeGreate(int targetOrder) {
		return targetOrder;
	}
	
	/**
	 * 返回sourceOrdinal<targetOrdinal时，修改后的sourceOrdinal
	 * @param targetOrder
	 */
	protected int getOrdinalTargetGreate(int targetOrder) {
		return targetOrder;
	}
	
	@Override
	public MultiOperateHandlerExecuter handler(
			final EntityManager entityManager, OperateEvent event) {
		// Takes exactly two entities, source first and then target; a third one throws, and
		// execute needs both.
		return new MultiOperateHandlerExecuter() {

			EntityMovable source;
			EntityMovable target;
			
			@Override
			public MultiOperateHandlerExecuter addParameter(Persistable entity) {
				if(null == source) {
					source = (EntityMovable)entity;
				}else if(null == target) {
					target = (EntityMovable)entity;
				}else{
					throw new RuntimeException("参数不正确！");
				}
				return this;
			}

			@Override
			public void execute() {
				int sourceOrder = source.getOrdinal();
				int targetOrder = target.getOrdinal();
				// Example: with source 5 and target 2, rows below 5 that pass increaseQl with 2
				// gain one, and the source takes the hook's value, which is 2 by default.
				if(sourceOrder > targetOrder) {
					entityManager.createQuery(movedownNode)
						.setParameter(1, sourceOrder)
						.setParameter(2, targetOrder)
						.executeUpdate();
					entityManager.clear();
					source.setOrdinal(getOrdinalSourceeGreate(targetOrder));
					entityManager.merge(source);
				}else if(sourceOrder < targetOrder) {
					entityManager.createQuery(moveupNode)
						.setParameter(1, sourceOrder)
						.setParameter(2, targetOrder)
						.executeUpdate();
					entityManager.clear();
					source.setOrdinal(getOrdinalTargetGreate(targetOrder));
					entityManager.merge(source);
				}
			}
		};
	}
}
