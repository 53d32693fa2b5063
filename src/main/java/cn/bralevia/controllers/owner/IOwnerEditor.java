package cn.bralevia.controllers.owner;

import java.util.Date;

/**
 * 编辑器规范
 */
public interface IOwnerEditor {
	
	/**
	 * 获取登录名
	 */
	String getLoginName();
	
	/**
	 * 获得密码
	 */
	String getLoginPwd();
	
	/**
	 * 获取确认密码
	 */
	String getConfimPwd();
	
	/**
	 * 获取拥有者状态
	 */
	Integer getStatus();
	
	/**
	 * 是否强制修改密码
	 */
	boolean isForcedChangePwd();
	
	/**
	 * 获取过期时间
	 */
	Date getExpiredAt();
	
	/**
	 * 获取所选角色
	 */
	Long[] getRoles();

	/**
	 * 获得权限
	 */
	String[] getPrivilege();
}
