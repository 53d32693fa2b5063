/*
 * Base writer whose insert and update variants throw unless a subclass overrides them. It also
 * caches FileManager beans that are looked up by name in the event's ApplicationContext.
 */
package cn.bralevia.kernel.bytecode;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.io.FileManager;
import cn.bralevia.kernel.support.entities.Persistable;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;

/**
 * 模拟实体对象的写入器；
 *
 *
 */
public class EntityWriter {

	/**
	 * Created on the first lookup, so it stays null until getFileManager runs.
	 */
	private Map<String,FileManager> fileManagers;

	public Persistable writeUpdate(Object dto, OperateEvent event, EntityManager manager, Long id) throws Exception {
        throw new RuntimeException("不支持对数据库实体的更新操作！");
	}

	public Persistable writeUpdate(Object dto, OperateEvent event, EntityManager manager, Persistable entity) throws Exception {
		throw new RuntimeException("不支持对数据库实体的更新操作！");
	}

	public Persistable writeInsert(Object dto, OperateEvent event, EntityManager manager) throws Exception {
        throw new RuntimeException("不支持对数据库实体的添加操作！");
	}

	public Persistable writeInsert(Object dto, OperateEvent event, EntityManager manager, Persistable entity) throws Exception {
		throw new RuntimeException("不支持对数据库实体的添加操作！");
	}
	
	/**
	 * Asks the ApplicationContext for the bean only on a cache miss and reuses it for the life of
	 * this writer; if getBean throws, nothing is cached.
	 */
	protected FileManager getFileManager(OperateEvent event, String fileManagerName){
		FileManager fileManager;
		if(null == fileManagers){
			fileManagers = new HashMap<>();
			fileManager = event.getApplicationContext().getBean(fileManagerName, FileManager.class);
			fileManagers.put(fileManagerName, fileManager);
		}else{
			fileManager = fileManagers.get(fileManagerName);
			if(null == fileManager){
				fileManager = event.getApplicationContext().getBean(fileManagerName, FileManager.class);
				fileManagers.put(fileManagerName, fileManager);
			}
		}
		return fileManager;
	}
}
