package cn.bralevia.kernel.support.searcher;

public interface FinderHandler {
	
	/**
	 * @param rl 查询的原始结果
	 * @param obj 转换后的对象
	 * @return 返回null时忽略此项
	 * @throws Exception
	 */
	public Object doHandler(Object rl, Object obj) throws Exception;
}
