/*
 * Per-user shortcut menu service that counts and lists shortcuts by name, saves or reorders them,
 * reads the highest ordinal in a module, and updates one entry's ordinal.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.ShortcutMenuEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.GenericService;

import java.util.List;

public interface ShortcutMenuService extends GenericService<ShortcutMenuEntity> {

	int count(IOperator user, String name);

	List<ShortcutMenuEntity> get(IOperator user, String name);

	/**
	 * 保存或者更新快捷键，如果uid+menuId+module存在，则更新ordinal值
	 */
	void save(IOperator operator, String menuId, String module, Integer ordinal);

	void sort(IOperator operator, Long[] ns);

	Integer max_ordinal(IOperator operator, String module);

	void update_module(IOperator operator, Long id, Integer ordinal);
}
