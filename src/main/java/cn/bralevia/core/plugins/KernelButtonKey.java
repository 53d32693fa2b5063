package cn.bralevia.core.plugins;

/**
 * Actions are single bits that OR into one mask, e.g. DETAIL|UPDATE is 5. NULL, 0xffff, contains
 * every bit.
 */
public interface KernelButtonKey {

	/**
	 * 空操作
	 */
	int NULL = 0xffff;

	/**
	 * 查看详细信息
	 */
	int DETAIL = 1;
	/**
	 * 新增信息
	 */
	int INSERT = 1 << 1;
	/**
	 * 更新信息
	 */
	int UPDATE = 1 << 2;
	/**
	 * 删除信息
	 */
	int DELETE = 1 << 3;

	/**
	 * 更新状态
	 */
	int STATUS = 1 << 4;

}
