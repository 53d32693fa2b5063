/*
 * Opens an insert form in a dialog, built by StandardInsertBuilder. Given a GenericService, it
 * wraps the service in an OperateInsertHandler and uses that as the dialog's default button,
 * taking the service and edit class from it. The plain IService constructor sets no default button
 * here. register fills in defaults and labels, and toolbar attaches the whole thing to a grid
 * toolbar entry.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.services.GenericService;
import cn.bralevia.kernel.support.services.IService;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.controllers.BaseButtonResolver;
import cn.bralevia.kernel.web.controllers.GridToolbarResolver;
import cn.bralevia.kernel.web.html.form.FormBuilder;
import cn.bralevia.kernel.web.html.form.StandardInsertBuilder;

public class DialogInsertHandler<E extends Persistable> extends AbstractDialogFormableHandler<E>{

	public DialogInsertHandler(HandlerRegister register, IService<E> service, Class<?> editClass) throws Exception {
		super(register, service, editClass);
	}

	public DialogInsertHandler(HandlerRegister register,
			GenericService<E> service, Class<?> editClass) throws Exception {
		this(register, new OperateInsertHandler<E>(service, register.getManager(), editClass));
	}
	
	public DialogInsertHandler(HandlerRegister register, AbstractOperateFormHandler<E> insertHandler) throws Exception {
		super(register, insertHandler.service, insertHandler.editClass);
		this.defaultButton = insertHandler;
	}

	
	@Override
	protected FormBuilder builder(ObjectDescriptor objectDescriptor,
			StandardAutoManager manager) {
		return new StandardInsertBuilder(objectDescriptor, manager);
	}

	@Override
	public BaseButtonResolver register(
			BaseButtonResolver resolver) throws Exception {
		// A title set earlier is kept; only an empty or null title is replaced by the fixed
		// default.
		if(StringHelper.isEmpty(title))
			title = "添加信息";
		closeButton = true;
		resolver.setName("添加");
		resolver.setKey(0);
		resolver.setIconCls("icon-add2");
		return super.register(resolver);
	}
	
	public static <E extends Persistable> GridToolbarResolver toolbar(HandlerRegister register, GenericService<E> genericService, Class<?> editClass) throws Exception{
		// genericService is declared as GenericService, so this call picks the overload that
		// builds the OperateInsertHandler.
		DialogInsertHandler<E> dih = new DialogInsertHandler<E>(register, genericService, editClass);
		GridToolbarResolver gtr = register.toolbar();
		dih.register(gtr);
		return gtr;
	}
}
