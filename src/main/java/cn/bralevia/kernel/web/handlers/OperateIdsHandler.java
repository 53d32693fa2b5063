/*
 * Runs a service operation on several selected grid rows as a POST toolbar entry. buildParams asks
 * for an id list, and internalExecute passes the operand code, the event and the ids to
 * OperateService.operate. toolbar registers the handler on a new toolbar entry, then sets its icon
 * and requires multiple selection; toolbar_clear does the same but with the EMPTY selection type.
 * The delete, forbid and resume helpers use operand codes 2, 3 and 4, each with its own icon.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.services.OperateService;
import cn.bralevia.kernel.web.ButtonEventType;
import cn.bralevia.kernel.web.controllers.GridSelectedType;
import cn.bralevia.kernel.web.controllers.GridToolbarResolver;
import cn.bralevia.kernel.web.controllers.StatusButtonResolver;
import cn.bralevia.kernel.web.models.IdsParameter;

public class OperateIdsHandler extends AbstractOperateAjaxHandler {
	/**
	 * Private; the static helpers use it to build handlers without a name.
	 */
	private OperateIdsHandler(int operand, OperateService operateService, StandardAutoManager initializer) {
		super(operand, operateService, initializer);
	}

	public OperateIdsHandler(int operand, String name, OperateService operateService, StandardAutoManager initializer) {
		super(operand, name, operateService, initializer);
	}

	@Override
	public IdsParameter buildParams() {
		return new IdsParameter();
	}

	@Override
	protected Object internalExecute(OperateEvent event) {
		return operateService.operate(operandCode, event, IdsParameter.toIds(event));
	}

	@Override
	public StatusButtonResolver register(
			StatusButtonResolver resolver) {
		resolver.setEventType(ButtonEventType.POST);
		return super.register(resolver);
	}

	public static GridToolbarResolver toolbar(HandlerRegister register, OperateIdsHandler handler, String icon) throws Exception{
		GridToolbarResolver tr = register.toolbar();
		handler.register(tr);
		// The icon and selection type are set after registration, so they are applied on top of
		// whatever register set up on the entry.
		tr.setIconCls(icon);
		tr.selectedType(GridSelectedType.MULTIPLE);
		return tr;
	}

	public static GridToolbarResolver toolbar_clear(HandlerRegister register, OperateIdsHandler handler, String icon) throws Exception{
		GridToolbarResolver tr = register.toolbar();
		handler.register(tr);
		tr.setIconCls(icon);
		tr.selectedType(GridSelectedType.EMPTY);
		return tr;
	}

	public static GridToolbarResolver delete(HandlerRegister register, OperateService operateService) throws Exception{
		OperateIdsHandler handler = new OperateIdsHandler(2, operateService, register.getManager());
		// Uses operand code 2, as OperateIdHandler.delete does, but acts on the list of selected
		// ids.
		return toolbar(register, handler, "icon-del");
	}

	public static GridToolbarResolver forbid(HandlerRegister register, OperateService operateService) throws Exception{
		OperateIdsHandler handler = new OperateIdsHandler(3, operateService, register.getManager());
		return toolbar(register, handler, "icon-forbid");
	}

	public static GridToolbarResolver resume(HandlerRegister register, OperateService operateService) throws Exception{
		OperateIdsHandler handler = new OperateIdsHandler(4, operateService, register.getManager());
		return toolbar(register, handler, "icon-accept");
	}
	

}
