/*
 * Saves new records only, under operand code 0. internalExecute forwards to executeInsert when the
 * editor is new and throws a RuntimeException otherwise. Because internalExecute is final,
 * subclasses change the save step by overriding executeInsert, which by default calls service.save
 * with the event.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.support.services.GenericService;

public class OperateInsertHandler<E extends Persistable> extends AbstractOperateFormHandler<E>{

	public OperateInsertHandler(GenericService<E> service,
			StandardAutoManager initializer, Class<?> editClass)
					throws Exception {
		super(0, service, initializer, editClass);
	}

	@Override
	final protected E internalExecute(OperateEvent event,
			ObjectEditor editor) {
		if(editor.isNew())
			return executeInsert(event, editor);
		throw new RuntimeException("");
	}

	protected E executeInsert(OperateEvent event, ObjectEditor editor) {
		return service.save(event);
	}
	
	public void resetUrl(String url){
		this.url = url;
	}
}
