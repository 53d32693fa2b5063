/*
 * Runs recycle-bin actions for records that are kept but flagged as deleted. Each RecycleEntity
 * names an entity and an id, and execute fills one of two query templates with them, runs it as a
 * bulk update and then removes the recycle record itself. The list overloads call the
 * single-record methods one at a time, so a failure on one record is logged and written to that
 * record's remark, and the rest still run. All work uses the caller's EntityManager, so the caller
 * provides any transaction.
 */
package cn.bralevia.handler;

import cn.bralevia.entities.plugins.RecycleEntity;

import java.util.List;

import javax.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultRecycleHandler implements RecycleHandler{
	protected final static Logger log = LoggerFactory.getLogger(DefaultRecycleHandler.class);
	/**
	 * In both templates %s takes the entity name and %d the id. For example, entity "User" with id
	 * 7 gives "delete from User where id = 7 and deleted=true". The delete only touches rows that
	 * are still flagged deleted.
	 */
	private final static String DELETE_SQL = "delete from %s where id = %d and deleted=true";
	private final static String RESUME_SQL = "update %s set deleted = false where id = %d";

	@Override
	public void delete(EntityManager entityManager, RecycleEntity entity) {
		try {
			this.execute(entityManager, entity, DELETE_SQL);
		} catch (Throwable e) {
			log.error("删除回收站记录异常", e);
			this.error(entityManager, entity, e);
		}
	}

	@Override
	public void resume(EntityManager entityManager, RecycleEntity entity) {
		try {
			this.execute(entityManager, entity, RESUME_SQL);
		} catch (Throwable e) {
			log.error("恢复回收站记录异常", e);
			this.error(entityManager, entity, e);
		}		
	}
	
	/**
	 * createQuery treats the text as a JPA query over entity names, not as native SQL. The recycle
	 * record is removed only after executeUpdate returns without throwing.
	 */
	private void execute(EntityManager entityManager, RecycleEntity entity, String format) {
		Long eid = entity.getEntityId();
		String ename = entity.getEntityName();
		String ql = String.format(format, ename, eid);
		entityManager.createQuery(ql).executeUpdate();
		entityManager.remove(entity);
	}

	/**
	 * The exception message is stored on the record's remark and merged back. A failure here is
	 * only logged, so delete and resume never throw to their caller.
	 */
	private void error(EntityManager entityManager, RecycleEntity entity, Throwable e) {
		e.printStackTrace();
		try{
			entity.setRemark(e.getMessage());
			entityManager.merge(entity);
		}catch(Throwable t){
			t.printStackTrace();
			log.error("严重异常!", t);
		}
	}

	@Override
	public void delete(EntityManager entityManager, List<RecycleEntity> entitys) {
		for(RecycleEntity entity : entitys){
			this.delete(entityManager, entity);
		}		
	}
	
	@Override
	public void resume(EntityManager entityManager, List<RecycleEntity> entitys) {
		for(RecycleEntity entity : entitys){
			this.resume(entityManager, entity);
		}		
	}

}
