/*
 * Collects system hardware information as strings: CPU, memory, disk and other hardware, and each
 * method may throw. EMPTY returns an empty string from all four methods, so callers can hold a
 * non-null collector.
 */
package cn.bralevia.handler;

/**
 * 定义荷载有关的系统信息收集接口
 *
 */
public interface IHardware {
	IHardware EMPTY = new IHardware() {
		@Override
		public String otherHardware() throws Exception {
			return "";
		}
		
		@Override
		public String memory() throws Exception {
			return "";
		}
		
		@Override
		public String hardDisk() throws Exception {
			return "";
		}
		
		@Override
		public String cpu() throws Exception {
			return "";
		}
	};
	
	/**
	 * 获得Cpu信息
	 * @return 返回Cpu信息
	 * @throws Exception
	 */
	String cpu() throws Exception;

	/**
	 * 返回内存信息
	 * @return 
	 */
	String memory() throws Exception;

	/**
	 * 返回硬盘信息
	 * @return
	 */
	String hardDisk() throws Exception;

	/**
	 * 返回其他硬件信息
	 * @return
	 */
	String otherHardware() throws Exception;
}
