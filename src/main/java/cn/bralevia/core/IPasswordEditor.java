/*
 * Password editor input: account name, login name, password and its confirmation copy.
 */
package cn.bralevia.core;

public interface IPasswordEditor {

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
