/*
 * Checks that the module items endpoint, called with a super-user session, answers the host first
 * and then every module in the order ModuleManager lists them, each with its id and display text.
 */
package cn.bralevia.controllers;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import cn.bralevia.PageTestSupport;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.ModuleManager;

/** The module list of the comboboxes. */
public class ComboBoxControllerTest extends PageTestSupport {

	@Test
	public void superUserGetsTheHostAndEveryModule() throws Exception {
		ModuleManager mm = wac.getBean(ModuleManager.class);
		JsonNode items = json(body(get("/s/common/modules/items.do"), superSession()));
		// The count is one more than the module count because the host takes the first slot.
		assertEquals(mm.modules().size() + 1, items.size());
		assertEquals(mm.getId(), items.get(0).get("id").asText());
		int i = 1;
		// Modules start at index 1 because index 0 holds the host. The id and the text of each
		// module must match in order.
		for (IModuleInfo module : mm.modules()) {
			assertEquals(module.getId(), items.get(i).get("id").asText());
			assertEquals(module.getName(), items.get(i++).get("text").asText());
		}
	}
}
