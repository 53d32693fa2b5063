/*
 * Acts on recycle-bin records, each of which names a stored entity by its entity name and id. An
 * operand code selects the action: 0 marks the recycle record deleted, 1 deletes the named row if
 * it is flagged deleted, 4 clears that row's deleted flag, 2 and 3 apply the mark or the delete to
 * every recycle record not yet marked. Each record passes the scope filter before it is changed.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.plugins.RecycleServcie;
import cn.bralevia.entities.plugins.RecycleEntity;
import cn.bralevia.handler.DefaultRecycleHandler;
import cn.bralevia.handler.RecycleHandler;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.services.AbstractSearchService;
import cn.bralevia.kernel.util.StringHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly=true)
public class RecycleServiceImpl extends AbstractSearchService<RecycleEntity> implements RecycleServcie{
	
	private static final String HANDLER_SUFFIX = "RecycleHandlerImpl";

	private static final char PACKAGE_SEPARATOR_CHAR = '.';
	
	private static final RecycleHandler DEFAULT_RECYCLE_HANDLER = new DefaultRecycleHandler();
	
	private final Map<String, RecycleHandler> handlers = new ConcurrentHashMap<String, RecycleHandler>();
	
	private static final String ENTITY_SUFFIX = "Entity";
	
	/**
	 * Used by the bulk actions below, which always add a filter on the deleted flag.
	 */
	private static final String SELECT_STATEMENT = "select x from RecycleEntity as x";

	private RecycleHandler getHandler(String entityName) {
		RecycleHandler recycle = null;
		if (handlers.containsKey(entityName)) {
			recycle = handlers.get(entityName);
			if(null != recycle){
				return recycle;
			}
		}
		if (StringHelper.isNotEmpty(entityName)) {
			int lastDotIdx = entityName.lastIndexOf(PACKAGE_SEPARATOR_CHAR);
			int endIndex = entityName.length();
			if(entityName.endsWith(ENTITY_SUFFIX)){
				endIndex -= ENTITY_SUFFIX.length();
			}
			String n = entityName.substring(lastDotIdx + 1, endIndex);
			String name = n + HANDLER_SUFFIX;
			if(applicationContext.containsBean(name)){
				recycle = applicationContext.getBean(name, RecycleHandler.class);
			}
		}
		if(null == recycle){
			recycle = DEFAULT_RECYCLE_HANDLER;
		}
		handlers.put(entityName, recycle);
		return recycle;
	}
	
	@Transactional
	@Override
	public Object operate(final int operand, OperateEvent event, Long id){
		// With a single Long, Java picks this overload ahead of the varargs one.
		return operate_single(operand, event, id);
	}

	private Object operate_single(final int operand, OperateEvent event, Long id) {
		// The id arrives encrypted and is decrypted through the event before the lookup. The id
		// returned is the one passed in.
		RecycleEntity entity = __get(event.decryptId(id));
		scopeFilter.check(event, entity);
		Long eid = entity.getEntityId();
		String ename = entity.getEntityName();
		switch(operand){
			case 0:
				// mark the recycle record as deleted
				entity.setDeleted(true);
				entityManager.merge(entity);
				break;
			case 1:
				// remove the original record for good
				String remove_sql = String.format("delete from %s where id = %d and deleted=true", ename, eid);
				(entityManager.createQuery(remove_sql)).executeUpdate();
				entityManager.remove(entity);
				break;
			case 4:
				// restore the original record
				String resume_sql = String.format("update %s set deleted = false where id = %d", ename, eid);
				(entityManager.createQuery(resume_sql)).executeUpdate();
				entityManager.remove(entity);
				break;
			// Any other operand changes nothing and still returns the id.
			default:
				break;		
		}		
		return id;
	}

	@Transactional
	@Override
	public Object operate(final int operand, OperateEvent event, Long... ids) {
		String ql  = SELECT_STATEMENT + " where x.deleted=false";
		switch(operand){
			case 0:
			case 1:
			case 4:
				if(null!=ids && ids.length>0){
					for(Long id:ids){
						operate_single(operand, event, id);
					}
				}
				break;
			case 2:
				// Only recycle records not yet marked deleted are read, so a record marked earlier
				// is not changed again.
				List<RecycleEntity> entitys = __list(domainClass, ql);
				if(null != entitys && entitys.size()>0){
					for(RecycleEntity entity:entitys){
						scopeFilter.check(event, entity);
						entity.setDeleted(true);
						entityManager.merge(entity);
					}
				}
				break;
			case 3:
				List<RecycleEntity> removeall_entitys = __list(domainClass, ql);
				if(null != removeall_entitys && removeall_entitys.size()>0){
					for(RecycleEntity entity:removeall_entitys){
						scopeFilter.check(event, entity);
						Long eid = entity.getEntityId();
						String ename = entity.getEntityName();
						String sql = String.format("delete from %s where id = %d and deleted=true", ename, eid);
						(entityManager.createQuery(sql)).executeUpdate();
						// The recycle record is removed after its target row, as in the single-id
						// delete.
						entityManager.remove(entity);
					}
				}
				break;
			default:
				break;		
		}
		// Returns the array passed in, including null.
		return ids;
	}

}
