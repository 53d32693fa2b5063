/*
 * Base for operations run from an ajax status button: register adds the handler to the manager and
 * gives the button its url, the operand code as key, the operate name and FINISH refresh.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.support.services.OperateService;
import cn.bralevia.kernel.web.ButtonRefreshType;
import cn.bralevia.kernel.web.controllers.StatusButtonResolver;

public abstract class AbstractOperateAjaxHandler extends AbstractOperateHandler {

    protected final OperateService operateService;
    private final StandardAutoManager initializer;

    protected AbstractOperateAjaxHandler(final int operand, OperateService operateService, StandardAutoManager initializer) {
        // The operand must be a valid index into OPERAND_NAMES, whose entry becomes the operate
        // name.
        this(operand, OPERAND_NAMES[operand], operateService, initializer);
    }
    
    protected AbstractOperateAjaxHandler(final int operand, String name, OperateService operateService, StandardAutoManager initializer) {
        super(operand, name, initializer);
        this.operateService = operateService;
        this.initializer = initializer;
    }

    public StatusButtonResolver register(StatusButtonResolver resolver) {
        resolver.setRefreshType(ButtonRefreshType.FINISH);
        initializer.register(this);
        resolver.setUrl(this.getUrl());
        resolver.setKey(operandCode);
        resolver.setName(operateName);
        return resolver;
    }
}
