package cn.bralevia.core;

/**
 *  编辑角色
 */
public interface IRoleEditor {
	
	/**
	 *  返回该角色的所有功能按钮键值
	 */
	String[] getPrivileges();
}
