/*
 * Builds a dialog that shows an editable form for a persistable entity, configured by annotations
 * on the form class. The constructor reads WithDialog once. register parses the form through a
 * FormBuilder, sizes the dialog, wires an optional default submit button plus one optional extra
 * button from DialogDefaultButton, and stores the markup and scripts in a
 * DialogResourceRepository. Each request then runs internalExecute, which loads or creates the
 * form object in initData and copies the stored resources and request parameters into the model,
 * so register must run before any request.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.descriptors.DescriptorFactory;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.events.DialogEvent;
import cn.bralevia.kernel.expression.QueryParameter;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.services.IService;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.annotations.DialogDefaultButton;
import cn.bralevia.kernel.web.annotations.DialogModelValue;
import cn.bralevia.kernel.web.annotations.WithDialog;
import cn.bralevia.kernel.web.controllers.BaseButtonResolver;
import cn.bralevia.kernel.web.controllers.FormButtonResolver;
import cn.bralevia.kernel.web.html.form.FormBuilder;
import cn.bralevia.kernel.web.models.DialogModel;
import cn.bralevia.kernel.web.resources.DialogResourceRepository;

import java.util.List;

public abstract class AbstractDialogFormableHandler<E extends Persistable> extends AbstractDialogHandler {

    protected final IService<E> service;
    protected final Class<?> formClass;
    protected DialogResourceRepository resource;
    /**
     * Set from WithDialog.initializer() in the constructor or later by setFormInitializer; when
     * present it gets the last word on the form object in initData, after any loaded entity.
     */
    private DialogFormInitializer<E> formInitializer;
    protected List<QueryParameter> parameters;
    private final WithDialog dialogOptions;
    /**
     * Never null after construction: an empty array when WithDialog is absent, so the loop in
     * initData needs no null check.
     */
    private DialogModelValue[] models;
    /**
     * When set, register adds a submit button bound to this operation; when null the dialog gets
     * no default button.
     */
    protected AbstractOperateFormHandler<E> defaultButton;

    protected AbstractDialogFormableHandler(HandlerRegister register, IService<E> service, Class<?> formClass) throws Exception {
        super(formClass, register);
        this.service = service;
        this.formClass = formClass;
        this.dialogOptions = formClass.getAnnotation(WithDialog.class);
        if (null != dialogOptions) {
            // An initializer of Object.class means none is set. Otherwise one is built with its
            // no-argument constructor. If that throws, the exception is printed and
            // rethrown, so the handler is not created.
            if (!dialogOptions.initializer().equals(Object.class)) {
                try {
                    this.formInitializer = (DialogFormInitializer<E>) dialogOptions.initializer().newInstance();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw ex;
                }
            }
            this.models = dialogOptions.models();
        }else{
            this.models = new DialogModelValue[0];
        }
    }

    /**
     * Replaces any initializer built from the annotation and returns this for chaining.
     */
    public AbstractDialogFormableHandler<E> setFormInitializer(DialogFormInitializer<E> formInitializer) {
        this.formInitializer = formInitializer;
        return this;
    }

    protected abstract FormBuilder builder(ObjectDescriptor desp, StandardAutoManager initializer);

    @Override
    public BaseButtonResolver register(BaseButtonResolver resolver) throws Exception {
        parameters = resolver.getParameters();
        ObjectDescriptor desp = DescriptorFactory.objectDescriptor(formClass);
        // parse must run before the builder's width, height, html and init scripts are read below.
        FormBuilder builder = builder(desp, parentRegister.getManager());
        builder.parse();
        String onloadedjs = null;
        String beforeSubmit = null;
        if (null != dialogOptions) {
            // The annotation's width always replaces the current value, while title and height
            // replace it only when non-empty or above 1.
            width = dialogOptions.width();
            if (StringHelper.isNotEmpty(dialogOptions.title())) {
                title = dialogOptions.title();
            }
            if (dialogOptions.height() > 1) {
                height = dialogOptions.height();
            }
            this.maxHeight = dialogOptions.maxHeight();
            closeButton = dialogOptions.closeButton();
            closable = dialogOptions.closable();
            maximizable = dialogOptions.maximizable();
            maximized = dialogOptions.maximized();
            modal = dialogOptions.modal();
            onloadedjs = dialogOptions.onloadedjs();
            beforeSubmit = dialogOptions.beforeSubmit();
        }
        // A width below 1 is taken from the form plus padding: with a builder width of 400 it
        // becomes 424 when a height above 1 is set, otherwise 414.
        if (width < 1) {
            width = builder.getWidth();
            if (height > 1) {
                width += 24;
            } else {
                width += 14;
            }
        }
        // Height only grows: a form needing 350 lifts a height of 300 to 350, while a set height
        // of 500 stays.
        int th = builder.getHeight();
        if (th > height) {
            height = th;
        }
        // The repository name, form class name plus '.' plus the handler key, later becomes
        // viewName.
        resource = new DialogResourceRepository(formClass.getName() + '.' + key, builder);
        resource.setOnLoadEvent(builder.getInitBlock());
        if (null != defaultButton) {
            FormButtonResolver buttonResolver = new FormButtonResolver();
            buttonResolver.setAfterOperate(parentRegister.refreshParentComponenet());
            // Registering gives the resolver its url, key, name, FORM event type and function
            // name; the annotation values below then overwrite name and function name, so this
            // call must come first.
            defaultButton.register(buttonResolver);
            StringBuilder initSource = new StringBuilder(builder.getInitSubmit());
            DialogDefaultButton ddb = formClass.getAnnotation(DialogDefaultButton.class);
            if (null != ddb) {
                if (!ddb.functionName().isEmpty()) {
                    buttonResolver.setFunctionName(ddb.functionName());
                }
                if (!ddb.buttonName().isEmpty()) {
                    buttonResolver.setName(ddb.buttonName());
                }
                initSource.append(ddb.functionBody());
                if (!ddb.otherButtonName().isEmpty()) {
                    // The second button is registered against the same operation, so both post to
                    // the same url and differ only in name, function, the optional extra parameter
                    // and their before-operate script; WithDialog.beforeSubmit is not added to
                    // this one.
                    FormButtonResolver otherButtonResolver = new FormButtonResolver();
                    otherButtonResolver.setAfterOperate(parentRegister.refreshParentComponenet());
                    defaultButton.register(otherButtonResolver);
                    otherButtonResolver.setName(ddb.otherButtonName());
                    StringBuilder otherInitSource = new StringBuilder(builder.getInitSubmit());
                    if (!ddb.otherFunctionName().isEmpty()) {
                        otherButtonResolver.setFunctionName(ddb.otherFunctionName());
                    }
                    if (!ddb.otherParameterName().isEmpty() && !ddb.otherParameterValue().isEmpty()) {
                        otherButtonResolver.addParameter(ddb.otherParameterName(), ddb.otherParameterValue());
                    }
                    otherInitSource.append(ddb.otherFunctionBody());
                    otherButtonResolver.setBeforeOperate(otherInitSource.toString());
                    this.addButton(otherButtonResolver);
                }
            }
            if (StringHelper.isNotEmpty(beforeSubmit)) {
                initSource.append(beforeSubmit);
            }
            buttonResolver.setBeforeOperate(initSource.toString());
            this.addButton(buttonResolver);
        }
        StringBuilder html = new StringBuilder();
        StringBuilder dlgAttrs = new StringBuilder();
        // parse writes button click bindings into the repository block, and the handler's own
        // block from addBlock is appended after them.
        this.parse(html, resource.getBlock(), dlgAttrs);
        html.append("<div id='$!{di.id}' ").append(dlgAttrs);
        html.append(" $!{di.dialogAttributes}>").append(builder.getHtml()).append("</div>");
        resource.getBlock().append(block);
        resource.putStringResource(html);
        // onloadedjs runs after the builder's init block, creating the load event buffer if the
        // builder gave none.
        if (StringHelper.isNotEmpty(onloadedjs)) {
            if (resource.getOnLoadEvent() == null) {
                resource.setOnLoadEvent(new StringBuilder());
            }
            resource.getOnLoadEvent().append(onloadedjs);
        }
        this.viewName = resource.getName();
        return super.register(resolver);
    }

    @Override
    protected final void internalExecute(DialogModel model, DialogEvent event) throws Exception {
        initData(model, event);
        model.addBlock(resource.getBlock());
        model.addIncludes(resource.getIncludes());
        model.addScript(resource.getScript());
        model.addLoadEvent(resource.getOnLoadEvent());
        // Each query parameter named by the resolver at register time is copied from the request
        // under the same name; nothing is copied when the resolver gave no list.
        if (null != parameters) {
            for (QueryParameter parameter : parameters) {
                String name = parameter.getName();
                model.addObject(name, event.getString(name));
            }
        }
    }

    /**
     * An id above 0 loads the stored entity; a null or zero id leaves form null. The initializer
     * may replace it, and if it is still null and WithDialog.initFormClass is true a fresh
     * instance is made. The model gets the form, possibly null, then each fixed name and value
     * pair from WithDialog.models.
     */
    protected void initData(DialogModel model, DialogEvent event) throws Exception {
        Long id = event.getEntityId();
        Object form = null;
        if (null != id && id > 0) {
            form = service.get(event, id, formClass);
        }
        if (null != formInitializer) {
            form = formInitializer.init(service, model, event, id, form);
        }
        if (null == form && null != dialogOptions && dialogOptions.initFormClass()) {
            form = formClass.newInstance();
        }
        model.addForm(form);
        for (DialogModelValue mv : models) {
            model.addObject(mv.name(), mv.value());
        }
    }
}
