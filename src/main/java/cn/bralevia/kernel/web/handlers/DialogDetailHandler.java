/*
 * Builds a read-only detail dialog for one grid row. The constructor fixes the dialog title,
 * builder supplies a StandardDetailBuilder for the form, and register tags the button with key 100
 * and a fixed label before the parent registration runs. The static button helper ties all of this
 * to a new grid button taken from the given register.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.services.IService;
import cn.bralevia.kernel.web.controllers.BaseButtonResolver;
import cn.bralevia.kernel.web.controllers.GridButtonResolver;
import cn.bralevia.kernel.web.html.form.FormBuilder;
import cn.bralevia.kernel.web.html.form.StandardDetailBuilder;

public class DialogDetailHandler<E extends Persistable> extends AbstractDialogFormableHandler<E>{

	public DialogDetailHandler(HandlerRegister register, IService<E> service, Class<?> detailClass) throws Exception {
		super(register, service, detailClass);
		set("查看信息", true);
	}

	@Override
	protected FormBuilder builder(ObjectDescriptor objectDescriptor,
			StandardAutoManager manager) {
		return new StandardDetailBuilder(objectDescriptor, manager);
	}
	
	@Override
	public BaseButtonResolver register(BaseButtonResolver resolver) throws Exception {
		resolver.setKey(100);
		resolver.setName("查看");
		return super.register(resolver);
	}

	/**
	 * Registration happens on the resolver returned by register.button(), so the resolver handed
	 * back already carries key 100 and the label.
	 */
	public static <E extends Persistable> GridButtonResolver button(HandlerRegister register, IService<E> service, Class<?> detailClass) throws Exception{
		DialogDetailHandler<E> ddh = new DialogDetailHandler<E>(register, service, detailClass);
		GridButtonResolver gbr = register.button();
		ddh.register(gbr);
		return gbr;
	}
}
