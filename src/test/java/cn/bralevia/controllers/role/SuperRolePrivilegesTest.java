/*
 * Saves a role straight through RoleService, granting only the first menu of the first channel of
 * the first module. It then requests that module's privilege tree for the role. The returned
 * fragment must mark the granted menu checked, leave the second menu unchecked, carry the
 * select-all box and its click handler, and come without an html page around it.
 */
package cn.bralevia.controllers.role;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import cn.bralevia.PageTestSupport;
import cn.bralevia.core.plugins.RoleService;
import cn.bralevia.entities.plugins.RoleEntity;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.MenuInfo;
import cn.bralevia.kernel.menus.ModuleManager;

/** The role form's privilege tree, reloaded for the module chosen. */
public class SuperRolePrivilegesTest extends PageTestSupport {

	@Test
	public void privilegeTreeOfTheChosenModuleTicksTheRolesMenus() throws Exception {
		MockHttpSession session = superSession();
		// The base path joins /s/sys/role/! with what mid returns for the role menu, as seen by
		// the super session.
		String base = "/s/sys/role/!" + mid(menu("/s/sys/role/", session));
		IModuleInfo module = wac.getBean(ModuleManager.class).modules().iterator().next();
		// The module's first channel needs at least two menus for these lookups to succeed.
		MenuInfo granted = module.getChannels().get(0).getMenus().get(0);
		MenuInfo other = module.getChannels().get(0).getMenus().get(1);
		RoleEditor editor = new RoleEditor();
		editor.setPrivileges(new String[] {granted.getId()});
		RoleEntity role = new RoleEntity();
		role.setName("R" + System.nanoTime());
		role.setRoleKey(role.getName());
		role.setModuleKey(module.getId());
		role.setStatus(1);
		// The chosen privileges travel in the RoleEditor handed to the OperateEvent, not on the
		// entity. After saving, the role has the id used in the tree request.
		wac.getBean(RoleService.class).save(new OperateEvent(wac, new MockHttpServletRequest(), editor, user(session)), role);

		String tree = body(get(base + "/" + module.getId() + "!privileges.do").param("roleid", role.getId().toString()), session);
		assertTrue(tree.contains("name='privileges' value='" + granted.getId() + "' checked='checked'"));
		// An unchecked box has its id attribute right after the value, where the granted one has
		// checked='checked'.
		assertTrue(tree.contains("name='privileges' value='" + other.getId() + "' id="));
		assertTrue(tree.contains("name='privileges_allsel'") && tree.contains("click.usysrole"));
		assertFalse(tree.contains("<html"));
	}
}
