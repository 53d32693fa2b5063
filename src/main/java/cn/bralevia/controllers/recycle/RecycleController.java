/*
 * Serves the recycle grid for RecycleEntity rows through RecycleServcie, shown as RecycleItem. Its
 * layout method registers five toolbar actions over selected ids and four row buttons. Each action
 * handler is built with an operation code, a label, the service and the register's manager.
 */
package cn.bralevia.controllers.recycle;

import cn.bralevia.core.plugins.RecycleServcie;
import cn.bralevia.entities.plugins.RecycleEntity;
import cn.bralevia.kernel.support.services.GenericService;
import cn.bralevia.kernel.web.annotations.grid.GridStandardDefinition;
import cn.bralevia.kernel.web.controllers.AbstractGridController;
import cn.bralevia.kernel.web.controllers.GridButtonResolver;
import cn.bralevia.kernel.web.handlers.DialogDetailHandler;
import cn.bralevia.kernel.web.handlers.OperateIdHandler;
import cn.bralevia.kernel.web.handlers.OperateIdsHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("s/sys/recycle")
public class RecycleController extends AbstractGridController<RecycleEntity, RecycleItem> {
	private final RecycleServcie service;
	
	@Autowired
	protected RecycleController(RecycleServcie service) {
		super(service);
		this.service = service;
	}
	
	@Override
	protected Class<RecycleItem> itemClass() {
		return RecycleItem.class;
	}

	@Override
	@GridStandardDefinition
	protected GenericService<RecycleEntity> initLayoutGrid(AbstractGridController<RecycleEntity, RecycleItem>.LayoutGridRegister register) throws Exception {
		// In toolbar order 0 to 4, the actions are restore, delete, permanent delete, clear and
		// permanent clear, with codes 4, 0, 1, 2 and 3. The two clear actions use toolbar_clear
		// instead of toolbar. ids_handler is reassigned for each new handler once its button is
		// registered.
		OperateIdsHandler ids_handler = new OperateIdsHandler(4, "恢复", service, register.getManager());
		OperateIdsHandler.toolbar(register, ids_handler, "icon-accept").ordinal(0);
		ids_handler = new OperateIdsHandler(0, "删除", service, register.getManager());
		OperateIdsHandler.toolbar(register, ids_handler, "icon-del").ordinal(1);
		ids_handler = new OperateIdsHandler(1, "彻底删除", service, register.getManager());
		OperateIdsHandler.toolbar(register, ids_handler, "icon-del").ordinal(2);
		ids_handler = new OperateIdsHandler(2, "清空", service, register.getManager());
		OperateIdsHandler.toolbar_clear(register, ids_handler, "icon-del").ordinal(3);
		ids_handler = new OperateIdsHandler(3, "彻底清空", service, register.getManager());
		OperateIdsHandler.toolbar_clear(register, ids_handler, "icon-del").ordinal(4);
		// The row buttons are the RecycleDetail dialog at ordinal 0, then restore, delete and
		// permanent delete at 2, 3 and 4, reusing toolbar codes 4, 0 and 1.
		DialogDetailHandler.button(register, service, RecycleDetail.class).ordinal(0);
		OperateIdHandler id_handler = new OperateIdHandler(4, "恢复", service, register.getManager());
		GridButtonResolver gbr = OperateIdHandler.button(register, id_handler);
		// Only the restore row button gets status(-1, 0).
		gbr.status(-1, 0);
		gbr.ordinal(2);
		id_handler = new OperateIdHandler(0, "删除", service, register.getManager());
		gbr = OperateIdHandler.button(register, id_handler);
		gbr.ordinal(3);
		id_handler = new OperateIdHandler(1, "彻底删除", service, register.getManager());
		gbr = OperateIdHandler.button(register, id_handler);
		gbr.ordinal(4);
		return null;
	}

}
