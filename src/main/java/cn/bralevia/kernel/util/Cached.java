/*
 * A set of seen keys, backed by a HashMap that stores one shared placeholder value.
 */
package cn.bralevia.kernel.util;

import java.util.HashMap;
import java.util.Map;

public class Cached
{
	private static final Object VALUE = new Object();
	private final Map<Object,Object> cached;
	
	public Cached(){
		cached = new HashMap<Object,Object>();
	}
	
	/**
	 * 记录key，如果之前已存在，返回true
	 * @param key
	 * @return
	 */
	public boolean contains(Object key){
		// Records the key as a side effect, so it returns false on the first call and true on each
		// later call.
		return cached.put(key, VALUE) != null;
	}
	
	/**
	 * 如果存，返回true
	 * @param key
	 * @return
	 */
	public boolean check(Object key){
		return cached.containsKey(key);
	}

	public void put(Object key){
		cached.put(key, VALUE);
	}
}
