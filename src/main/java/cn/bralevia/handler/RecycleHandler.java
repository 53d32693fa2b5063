/*
 * Contract for recycle-bin handlers, which permanently delete or restore records held in the
 * recycle bin. Both actions come in a single-record form and a list form, and each takes the
 * caller's EntityManager.
 */
package cn.bralevia.handler;

import cn.bralevia.entities.plugins.RecycleEntity;

import java.util.List;

import javax.persistence.EntityManager;

/**
 * 定义回收站的处理行为接口
 *
 */
public interface RecycleHandler {
	/**
	 * 删除回收站中的一个对象，同时删除数据库表对应的数据
	 * @param entityManager
	 * @param entity
	 */
	void delete(EntityManager entityManager, RecycleEntity entity);
	/**
	 * 从回收站恢复一个对象
	 * @param entityManager
	 * @param entity
	 */
	void resume(EntityManager entityManager, RecycleEntity entity);
	
	/**
	 * The list forms set no order or failure rule. DefaultRecycleHandler meets them by calling the
	 * single-record method once per element.
	 */
	void delete(EntityManager entityManager, List<RecycleEntity> entitys);
	
	void resume(EntityManager entityManager, List<RecycleEntity> entitys);
	
}
