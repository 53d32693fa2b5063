/*
 * Updates existing records only, under operand code 1. internalExecute throws a RuntimeException
 * when the editor is new and otherwise calls executeUpdate. Because internalExecute is final,
 * subclasses override executeUpdate, which by default calls service.update with the editor's id.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.support.services.GenericService;

public class OperateUpdateHandler<E extends Persistable> extends AbstractOperateFormHandler<E> {
	public OperateUpdateHandler(GenericService<E> service, StandardAutoManager initializer, Class<?> editClass) throws Exception {
		super(1, service, initializer, editClass);
	}

	@Override
	final protected E internalExecute(OperateEvent event, ObjectEditor editor) {
		if(editor.isNew())
			throw new RuntimeException("");
		return executeUpdate(event, editor);
	}

	protected E executeUpdate(OperateEvent event, ObjectEditor editor) {
		return service.update(event, editor.getId());
	}
}
