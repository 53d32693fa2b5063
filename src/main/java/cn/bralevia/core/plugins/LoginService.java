package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.AccountEntity;

import java.util.List;

/**
 *  此接口是专用的登录接口
 */
public interface LoginService {

	/**
	 *  通过登录名加载帐号信息
	 */
	AccountEntity loadByLoginName(String loginName);
	
	/**
	 * 根据用户id获取用户角色key
	 */
	List<String> getRoleKeys(Long id);
}
