/*
 * A form submission operation for an edit class: register binds a form button to this handler,
 * buildParams supplies a fresh edit object to be filled from the request, and internalExecute
 * hands the event's source, cast to ObjectEditor, to the subclass.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.OperandSupport;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.models.ObjectEditor;
import cn.bralevia.kernel.support.services.GenericService;
import cn.bralevia.kernel.web.ButtonEventType;
import cn.bralevia.kernel.web.ButtonRefreshType;
import cn.bralevia.kernel.web.controllers.FormButtonResolver;
import cn.bralevia.kernel.web.controllers.IFormHandler;

import java.lang.reflect.Constructor;

public abstract class AbstractOperateFormHandler<E extends Persistable> extends AbstractOperateHandler implements IFormHandler, OperandSupport {

    protected final Class<?> editClass;
    protected final GenericService<E> service;
    protected final Constructor<?> constructor;
    protected final StandardAutoManager initializer;
    private String defaultFunctionName;

    public AbstractOperateFormHandler(int operand, GenericService<E> service, StandardAutoManager initializer, Class<?> editClass) throws Exception {
        super(operand, OPERAND_NAMES[operand], initializer);
        this.service = service;
        this.editClass = editClass;
        this.initializer = initializer;
        // getConstructor needs a public no-argument constructor; without one this throws and the
        // handler is not created.
        this.constructor = editClass.getConstructor();
    }

    @Override
    protected final Object internalExecute(OperateEvent event) {
        return internalExecute(event, (ObjectEditor) event.getSource());
    }

    protected abstract Object internalExecute(OperateEvent event, ObjectEditor editor);

    /**
     * Each call returns a new edit object; any constructor failure yields null instead of an
     * exception.
     */
    @Override
    public Object buildParams() {
        try {
            return constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public FormButtonResolver register(FormButtonResolver buttonResolver) {
        buttonResolver.setKey(this.operandCode);
        buttonResolver.setName(this.operateName);
        initializer.register(this);
        buttonResolver.setUrl(this.getUrl());
        buttonResolver.setRefreshType(ButtonRefreshType.FINISH);
        buttonResolver.setEventType(ButtonEventType.FORM);
        // The function name may be null, in which case AbstractDialogHandler binds an inline click
        // handler instead; callers may still overwrite name and function name after this returns.
        buttonResolver.setFunctionName(defaultFunctionName);
        return buttonResolver;
    }

    public String getDefaultFunctionName() {
        return defaultFunctionName;
    }

    public void setDefaultFunctionName(String defaultFunctionName) {
        this.defaultFunctionName = defaultFunctionName;
    }

    public Class<?> getEditClass() {
        return editClass;
    }

    public GenericService<E> getService() {
        return service;
    }
}
