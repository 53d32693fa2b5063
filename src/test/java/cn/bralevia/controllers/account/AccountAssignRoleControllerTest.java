/*
 * Assigns two freshly saved roles to a new user account through the assign dialog. Checks that
 * reopening the dialog ticks exactly those two roles. Both roles are saved through RoleService in
 * the first module ModuleManager lists. Their ids are posted to assign!save.b, and the test
 * finally asks for one role's privilege tree.
 */
package cn.bralevia.controllers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.fasterxml.jackson.databind.JsonNode;

import cn.bralevia.PageTestSupport;
import cn.bralevia.core.plugins.RoleService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.FlagType;
import cn.bralevia.entities.plugins.RoleEntity;
import cn.bralevia.kernel.menus.ModuleManager;

/** Assigning roles to an account. */
public class AccountAssignRoleControllerTest extends PageTestSupport {

	/**
	 * Saves a role with status 1 whose name and key are the same nano-time value, so every call
	 * gives a distinct role.
	 */
	private RoleEntity role(String moduleKey) {
		RoleEntity role = new RoleEntity();
		role.setName("R" + System.nanoTime());
		role.setRoleKey(role.getName());
		role.setModuleKey(moduleKey);
		role.setStatus(1);
		return wac.getBean(RoleService.class).save(role);
	}

	@Test
	public void assignedRolesAreTickedWhenTheDialogOpensAgain() throws Exception {
		MockHttpSession session = superSession();
		String base = "/s/sys/account/!" + mid(menu("/s/sys/account/", session));
		// The first listed module's id owns both roles and is later expected at the root of the
		// privilege tree.
		String module = wac.getBean(ModuleManager.class).modules().iterator().next().getId();
		RoleEntity r1 = role(module), r2 = role(module);
		AccountEntity account = account(FlagType.USER, "Abc12345");
		String id = account.getId().toString();
		String dialog = body(get(base + "/assign.do").param("id", id), session);
		assertTrue(dialog.contains(account.getLoginName()) && dialog.contains(base + "/assign!save.b"));
		// Before the save, r1's checkbox is rendered without a checked attribute.
		assertTrue(dialog.contains("id='role_chk_" + r1.getId() + "'  />"));
		// The roles go as one comma-separated list of ids.
		JsonNode r = json(body(post(base + "/assign!save.b").param("id", id).param("roles", r1.getId() + "," + r2.getId()), session));
		assertEquals(0, r.get("error").asInt());
		dialog = body(get(base + "/assign.do").param("id", id), session);
		assertTrue(dialog.contains("id='role_chk_" + r1.getId() + "' checked='true'"));
		assertTrue(dialog.contains("id='role_chk_" + r2.getId() + "' checked='true'"));
		// The negative lookahead fails the test if any role checkbox other than r1 or r2 is
		// checked.
		assertFalse(dialog.matches("(?s).*id='role_chk_(?!" + r1.getId() + "'|" + r2.getId() + "')\\d+' checked.*"));
		JsonNode tree = json(body(get(base + "/assign/!" + r1.getId() + "/privileges"), session));
		// The first node of the role's privilege tree is the module the role was saved in.
		assertEquals(module, tree.get(0).get("id").asText());
	}
}
