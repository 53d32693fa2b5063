/*
 * Role service that lists roles for an operator or by id, returns role ids and assigns roles to a
 * user. It also reads and saves privileges per module and resource, and maps menus to role
 * actions.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.AccountPrivilegeEntity;
import cn.bralevia.entities.plugins.RoleEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.GenericService;

import java.util.List;

public interface RoleService extends GenericService<RoleEntity> {

	List<RoleEntity> getRoles(IOperator operator);

	List<Long> getRolesId(Long id);

	/**
	 * 角色分配人选
	 * 
	 * @param uid
	 *            角色人选id
	 * @param rids
	 *            角色id
	 */
	void saveAssignRole(IOperator operator, Long uid, Long... rids);

	List<String> getPrivilegeMeunId(Long rid);

	long getActions(String menuId, Long rolesId);

	/**
	 * 保存管理员权限
	 */
	void saveAdminPrivilege(IOperator operator, Long rid, String module, String resource, String... actions);

	/**
	 * 获取角色权限
	 */
	List<AccountPrivilegeEntity> getAccountPrivilege(Long id, String module, String resource);

	/**
	 * Takes the same Long id parameter as getRolesId, but returns role entities.
	 */
	List<RoleEntity> getRoles(Long id);
}
