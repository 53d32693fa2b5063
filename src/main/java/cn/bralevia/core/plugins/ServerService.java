/*
 * Four server type codes, TYPE_WEB as 0 through TYPE_MQ as 3; lists active servers and refreshes
 * one server's status from string fields.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.ServerEntity;

import java.util.List;

public interface ServerService {

	int TYPE_WEB = 0;
	int TYPE_APPLCATION = 1;
	int TYPE_CONNECTER = 2;
	int TYPE_MQ = 3;

	List<ServerEntity> activities();

	/**
	 * 更新服务器状态
	 */
	void refreshServer(String host, String port, String name, String type, String status, String version,
			String time, String cup, String ram);
}
