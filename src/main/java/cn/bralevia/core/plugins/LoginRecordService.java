/*
 * Login record service that records a login with its session id and ends sessions by session id or
 * by record id. It also lists active logins and forces everyone offline.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.LoginEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.SearchService;

import java.util.List;

public interface LoginRecordService extends SearchService<LoginEntity> {

	/**
	 * 记录登录信息
	 */
	void login(IOperator operator, String loginName, String pwd, boolean useLast, String sessionId);

	/**
	 * 记录下线信息
	 */
	void logout(String sessionId);

	void logout(Long id);

	String getSessionId(Long id);

	List<LoginEntity> activityLogin();

	List<LoginEntity> activities();

	void logoutSessionId(String sessionId);

	/**
	 * 强制所有人下线
	 */
	void allLogout();
}
