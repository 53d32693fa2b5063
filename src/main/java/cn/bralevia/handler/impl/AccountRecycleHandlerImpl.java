/*
 * Recycle handler for accounts that changes nothing in the database. Its single-record delete only
 * prints a message to standard output, and the other three methods have empty bodies.
 */
package cn.bralevia.handler.impl;

import cn.bralevia.entities.plugins.RecycleEntity;
import cn.bralevia.handler.RecycleHandler;

import java.util.List;

import javax.persistence.EntityManager;

/**
 * 账户操作回收器
 *
 */
public class AccountRecycleHandlerImpl implements RecycleHandler{
	@Override
	public void delete(EntityManager entityManager, RecycleEntity entity) {
		System.out.println("在回收站里删除了一个账户信息");
	}

	@Override
	public void resume(EntityManager entityManager, RecycleEntity entity) {
	}

	@Override
	public void delete(EntityManager entityManager, List<RecycleEntity> entitys) {
	}

	@Override
	public void resume(EntityManager entityManager, List<RecycleEntity> entitys) {
	}

}
