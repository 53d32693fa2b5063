/*
 * Runs a service operation on one grid row as a GET button. buildParams asks for a single id, and
 * internalExecute passes the handler's operand code, the event and that id to
 * OperateService.operate. The static delete, forbid and resume helpers differ only in the operand
 * code (2, 3 or 4) and the row status they set on the returned button.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.services.OperateService;
import cn.bralevia.kernel.web.ButtonEventType;
import cn.bralevia.kernel.web.controllers.GridButtonResolver;
import cn.bralevia.kernel.web.controllers.StatusButtonResolver;
import cn.bralevia.kernel.web.models.IdParameter;

public class OperateIdHandler extends AbstractOperateAjaxHandler {
	
	/**
	 * Private, so unnamed handlers are only created through the static helpers below.
	 */
	private OperateIdHandler(int operand, OperateService operateService, StandardAutoManager initializer) {
		super(operand, operateService, initializer);
	}

	public OperateIdHandler(int operand, String name, OperateService operateService, StandardAutoManager initializer) {
		super(operand, name, operateService, initializer);
	}

	@Override
	public IdParameter buildParams() {
		return new IdParameter();
	}

	@Override
	protected Object internalExecute(OperateEvent event) {
		return operateService.operate(operandCode, event, IdParameter.toId(event));
	}

	@Override
	public StatusButtonResolver register(
			StatusButtonResolver resolver) {
		// Set before super.register, so the parent sees GET during registration.
		resolver.setEventType(ButtonEventType.GET);
		return super.register(resolver);
	}
	
	public static GridButtonResolver button(HandlerRegister register, OperateIdHandler handler){
		GridButtonResolver gbr = register.button();
		handler.register(gbr);
		return gbr;
	}

	public static GridButtonResolver delete(HandlerRegister register, OperateService operateService) throws Exception{
		OperateIdHandler deleteHandler = new OperateIdHandler(2, operateService, register.getManager());
		return button(register, deleteHandler);
	}

	public static GridButtonResolver forbid(HandlerRegister register, OperateService operateService) throws Exception{
		OperateIdHandler forbidHandler = new OperateIdHandler(3, operateService, register.getManager());
		GridButtonResolver gbr = button(register, forbidHandler);
		// Restricts the button through status with the single value 1; resume passes -1 and 0
		// instead.
		gbr.status(1);
		return gbr;
	}

	public static GridButtonResolver resume(HandlerRegister register, OperateService operateService) throws Exception{
		OperateIdHandler resumeHandler = new OperateIdHandler(4, operateService, register.getManager());
		GridButtonResolver gbr = button(register, resumeHandler);
		gbr.status(-1, 0);
		return gbr;
	}

}
