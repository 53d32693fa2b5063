/*
 * Contract for code that prepares a dialog form. It receives the service, the dialog model, the
 * event, a row id and an earlier return value, and returns an object.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.kernel.events.DialogEvent;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.services.IService;
import cn.bralevia.kernel.web.models.DialogModel;

public interface DialogFormInitializer<E extends Persistable> {
	Object init(IService<E> service, DialogModel model, DialogEvent event, Long id, Object returnValue);
}
