/*
 * Base reader whose three read variants throw unless a subclass overrides them.
 */
package cn.bralevia.kernel.bytecode;

import cn.bralevia.kernel.events.ReadEvent;

import javax.persistence.EntityManager;

/**
 * 模拟实体对象的读取器；
 *
 *
 */
public class EntityReader {

	protected boolean optimize = false;
	/**
	 * 读取实体字段值；
	 */
	public Object read(ReadEvent ope, EntityManager manager, Long id) throws Exception {
		throw new RuntimeException("不支持对数据库实体的读取操作！");
    }

	/** 读取实体内容字段 */
	public Object read(ReadEvent ope, Object dto) throws Exception {
		throw new RuntimeException("不支持对数据库实体的读取操作！");
	}

	public Object read(ReadEvent ope, Object dto, Object mo) throws Exception {
		throw new RuntimeException("不支持对数据库实体的读取操作！");
    }

	/**
	 * Selects the whole alias x and clears optimize, so isOptimize returns false after this call.
	 */
	public String properties(){
		optimize = false;
		return " x ";
	}

	public boolean isOptimize() {
		return optimize;
	}
}
