/*
 * Moves a tree node in front of its preceding sibling by passing the base class JPQL fragments
 * that find that sibling and shift the ordinals in between.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.support.entities.EntityTree;

/**
 * 先将上一个ordinal设为目标ordinal
 *  ordinal>=目标ordinal
 *  将原排序值设为目标oridnal
 */
public class OperateTreeUpHandler<E extends EntityTree<E>> extends AbstractTreeUpAndDownHandler<E> {


	public OperateTreeUpHandler(Class<E> entityClass) {
		super(entityClass,
				"x.ordinal<:ordinal order by x.ordinal desc",
				"ordinal>=? and ordinal<?",
				"ordinal>? and ordinal<?",
				"ordinal>=?");
	}


	@Override
	protected int getOrdinalTargetGreate(int targetOrdinal) {
		return targetOrdinal - 1;//上移，所以去掉1
	}
}
