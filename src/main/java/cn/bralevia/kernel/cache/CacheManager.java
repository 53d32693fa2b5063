package cn.bralevia.kernel.cache;

/**
 * 指定生成缓存的接口
 */
public interface CacheManager{
	
}
