package cn.bralevia.core;

/**
 *  新增或者编辑帐号
 */
public interface ILoginEditor {
	
	/**
	 *  帐号名称
	 */
	String getName();
	
	/**
	 *  登录名称
	 */
	String getLoginName();
	
	/**
	 *  登录密码
	 */
	String getLoginPwd();
	
	/**
	 *  二次密码
	 */
	String getConfimPwd();
}
