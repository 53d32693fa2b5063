/*
 * A dialog with fixed content rendered by the layout-dialog-simple.vm master: register parses the
 * buttons once into html, block and dlgAttrs, and each request adds those same buffers to the
 * model. The null annotated element gives it a random key.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.kernel.events.DialogEvent;
import cn.bralevia.kernel.web.controllers.BaseButtonResolver;
import cn.bralevia.kernel.web.models.DialogModel;

public abstract class AbstractDialogSimpleHandler extends AbstractDialogHandler {

    protected final StringBuilder html;
    protected final StringBuilder dlgAttrs;

    protected AbstractDialogSimpleHandler(String viewName, HandlerRegister parentRegister) throws Exception {
        super(null, parentRegister);
        this.viewName = viewName;
        this.html = new StringBuilder();
        this.dlgAttrs = new StringBuilder();
        this.dialogMaster = "layout-dialog-simple.vm";
    }

    @Override
    public BaseButtonResolver register(BaseButtonResolver resolver) throws Exception {
        this.parse(html, block, dlgAttrs);
        return super.register(resolver);
    }

    @Override
    protected void internalExecute(DialogModel model, DialogEvent event) throws Exception {
        model.addBlock(block);
        model.addDialogAttrs(dlgAttrs);
        model.addHtml(html);
    }
}
