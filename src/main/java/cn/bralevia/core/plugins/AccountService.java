/*
 * Account service that combines generic entity operations with the user-service contract. It adds
 * setting a password, resetting it by hand or at random, and looking an account up by login name.
 * The three constants are display labels for unreviewed, normal and disabled accounts. Every
 * password-changing method declares PasswordVerifierException.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.kernel.exceptions.PasswordVerifierException;
import cn.bralevia.kernel.support.services.GenericService;
import cn.bralevia.kernel.support.services.UserService;

public interface AccountService extends GenericService<AccountEntity>, UserService {

	String DRAFT_NAME = "未审核";
	String NORMAL_NAME = "正常";
	String FORBID_NAME = "禁用";

	/**
	 * 新建或者修改帐号
	 * 
	 * @param loginName
	 *            登录名称
	 * @param loginPwd
	 *            登录密码
	 * @param confimPwd
	 *            二次密码
	 */
	void modify(Long id, String loginName, String loginPwd, String confimPwd) throws PasswordVerifierException;

	/**
	 * 手工重置密码
	 * 
	 * @param notify 是否发送消息
	 */
	String resetPassword(Long id, String loginPwd, String confimPwd, boolean notify) throws PasswordVerifierException;

	/**
	 * 随机重置密码
	 * 
	 * @param notify
	 *            是否发送消息
	 */
	String randomPassword(Long id, boolean notify) throws PasswordVerifierException;

	/**
	 * Redeclares the inherited get so that it returns AccountEntity.
	 */
	@Override
	AccountEntity get(Long id);

	/**
	 * 通过登录名称查找帐号
	 */
	AccountEntity findAccountByLoginName(String loginName);
}
