/*
 * Saves a form either as a new record or as an update, under operand code 0. internalExecute calls
 * service.save when the editor is new and service.update with the editor's id otherwise. resetUrl
 * lets callers replace the inherited url.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.support.services.GenericService;

public class OperateEditHandler<E extends Persistable> extends AbstractOperateFormHandler<E>{

	public OperateEditHandler(GenericService<E> service,
			StandardAutoManager initializer, Class<?> editClass)
					throws Exception {
		super(0, service, initializer, editClass);
	}

	@Override
	final protected E internalExecute(OperateEvent event,
			ObjectEditor editor) {
		if(editor.isNew())
			return service.save(event);
		return service.update(event, editor.getId());
	}
	
	public void resetUrl(String url){
		this.url = url;
	}
	
}
