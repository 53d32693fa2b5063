package cn.bralevia.kernel.support.services;

import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.ShortcutMenuEntity;
import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.ItemInfo;
import cn.bralevia.kernel.menus.TabInfo;
import cn.bralevia.kernel.security.PrivilegeChecker;
import cn.bralevia.kernel.support.IOperator;

import java.util.Collection;
import java.util.List;

/**
 * Account lookup and privilege checks for an operator. Each privilege overload checks a different
 * scope: a menu item, a module implementation, a tab, or a module id together with a class name.
 */
public interface UserService {
	AccountEntity get(Long id);

	/**
	 * 检查操作员是否具有某菜单的权限
	 * 
	 * @param operator
	 *            操作员
	 * @param item
	 *            菜单项
	 */
	PrivilegeChecker privilege(IOperator operator, ItemInfo item);

	List<String> getMenuIds(Long id, ChannelInfo cm);

	/**
	 * 检查操作员是否具有某功能模块的功能权限
	 * 
	 * @param operator
	 *            操作员
	 * @param imi
	 *            功能模块实现
	 */
	PrivilegeChecker privilege(IOperator operator, IModuleInfo imi);

	/**
	 * 获取某个选项卡的可有权限
	 * @param operator 操作员
	 * @param tab 选项卡
	 */
	PrivilegeChecker privilege(IOperator operator, TabInfo tab);
	
	List<Long> getActions(ItemInfo item, IOperator operator);

	Collection<String> accessableModules(IOperator operator);

	/**
	 * 获取快捷菜单
	 * 
	 * @param operator
	 * @param level
	 */
	List<ShortcutMenuEntity> shortcutMenus(IOperator operator, String level);

	/**
	 * 获取操作员对一个功能模块的功能访问权限
	 * @param operator
	 * @param moduleId
	 * @param clazz
	 */
	PrivilegeChecker privilege(IOperator operator, String moduleId,
			String clazz);
}
