/*
 * Serves the owner grid under s/sys/owner on top of the shared grid controller, using the owner
 * service. Update and detail dialogs come from the grid definition, and deletion is switched off.
 * Inserting goes through its own dialog handler, whose form initializer fills a privilege option
 * list from the channel's menus.
 */
package cn.bralevia.controllers.owner;

import cn.bralevia.core.plugins.OwnerService;
import cn.bralevia.entities.plugins.OwnerEntity;
import cn.bralevia.kernel.events.DialogEvent;
import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.MenuInfo;
import cn.bralevia.kernel.support.services.IService;
import cn.bralevia.kernel.web.annotations.grid.GridStandardDefinition;
import cn.bralevia.kernel.web.controllers.AbstractGridController;
import cn.bralevia.kernel.web.handlers.DialogFormInitializer;
import cn.bralevia.kernel.web.handlers.DialogInsertHandler;
import cn.bralevia.kernel.web.models.DialogModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 所有者管理
 */
@Controller
@RequestMapping("s/sys/owner")
public class OwnerController extends AbstractGridController<OwnerEntity, OwnerItem> {

	/**
	 * Same instance that is passed to super. It is kept here with its OwnerService type for
	 * initLayoutGrid and the insert handler.
	 */
	private OwnerService service;

	@Autowired
	protected OwnerController(OwnerService service) {
		super(service);
		this.service = service;
	}

	@Override
	protected Class<OwnerItem> itemClass() {
		return OwnerItem.class;
	}

	@Override
	@GridStandardDefinition(updateClass = OwnerUpdate.class, detailClass = OwnerDetail.class, deleteOperation = false)
	protected OwnerService initLayoutGrid(LayoutGridRegister register) throws Exception {
		DialogInsertHandler<OwnerEntity> dih = new DialogInsertHandler<OwnerEntity>(register, service, OwnerInsert.class);
		dih.setFormInitializer(new OwnerFormInitializer());
		// The insert action is registered on the toolbar with ordinal 0.
		dih.register(register.toolbar()).ordinal(0);
		return service;
	}

	/**
	 * Inner rather than static, so it can reach the inherited moduleManager through
	 * OwnerController.this.
	 */
	private class OwnerFormInitializer implements DialogFormInitializer<OwnerEntity> {

		@Override
		public Object init(IService<OwnerEntity> is, DialogModel model, DialogEvent event, Long id, Object form) {
			StringBuilder html = new StringBuilder();
			ChannelInfo channelInfo = OwnerController.this.moduleManager.getChannelManager();
			for (MenuInfo menu : channelInfo.getMenus()) {
				// One option per menu: its value is the menu id and its text is the menu name.
				html.append("<option value='").append(menu.getId()).append("'>").append(menu.getName()).append("</option>");
			}
			model.addObject("privilege", html);
			// The form comes back unchanged; only the model gains the privilege markup.
			return form;
		}
	}
}
