/*
 * Opens an edit form for one grid row in a dialog, built by StandardUpdateBuilder. The
 * GenericService constructor wraps the service in an OperateUpdateHandler that becomes the default
 * button, and the dialog uses that handler's service and edit class. register sets the title, the
 * label and key 1, and the static button helper attaches it to a new grid button.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.services.GenericService;
import cn.bralevia.kernel.support.services.IService;
import cn.bralevia.kernel.web.controllers.BaseButtonResolver;
import cn.bralevia.kernel.web.controllers.GridButtonResolver;
import cn.bralevia.kernel.web.html.form.FormBuilder;
import cn.bralevia.kernel.web.html.form.StandardUpdateBuilder;

public class DialogUpdateHandler<E extends Persistable> extends AbstractDialogFormableHandler<E>{

	public DialogUpdateHandler(HandlerRegister register, IService<E> service,
			Class<?> editClass) throws Exception {
		super(register, service, editClass);
	}

	public DialogUpdateHandler(HandlerRegister register,
			GenericService<E> service, Class<?> editClass) throws Exception {
		this(register, new OperateUpdateHandler<E>(service, register.getManager(), editClass));
	}

	public DialogUpdateHandler(HandlerRegister register, AbstractOperateFormHandler<E> updateHandler) throws Exception {
		super(register, updateHandler.service, updateHandler.editClass);
		this.defaultButton = updateHandler;
	}

	@Override
	protected FormBuilder builder(ObjectDescriptor objectDescriptor,
			StandardAutoManager manager) {
		return new StandardUpdateBuilder(objectDescriptor, manager);
	}

	@Override
	public BaseButtonResolver register(
			BaseButtonResolver resolver) throws Exception {
		set("修改信息", true);
		resolver.setName("修改");
		resolver.setKey(1);
		return super.register(resolver);
	}
	
	public static <E extends Persistable> GridButtonResolver button(HandlerRegister register, GenericService<E> genericService, Class<?> editClass) throws Exception{
		// The declared type GenericService selects the constructor that creates the
		// OperateUpdateHandler.
		DialogUpdateHandler<E> duh = new DialogUpdateHandler<E>(register, genericService, editClass);
		GridButtonResolver gbr = register.button();
		duh.register(gbr);
		return gbr;
	}
}
