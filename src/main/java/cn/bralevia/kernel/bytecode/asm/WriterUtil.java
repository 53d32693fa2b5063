/*
 * Static checks that throw KeywordCheckException: one when the value equals any entry of a key
 * array, one when a query, with the value bound to parameter 1, returns a number above zero.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.exceptions.KeywordCheckException;

import javax.persistence.EntityManager;

public abstract class WriterUtil{

	private WriterUtil(){}

	public static void check(String value, String[] keys){
		for(int i=0; i<keys.length; i++){
			if(value.equals(keys[i])) throw new KeywordCheckException(value);
		}
	}

	/**
	 * 数据不允许重复时 用于检查列是否存在数据
	 */
	public static void check(EntityManager manager, String value, String ql){
		if(manager.createQuery(ql, Number.class).setParameter(1, value).getSingleResult().longValue() > 0) throw new KeywordCheckException(value);
	}
}
