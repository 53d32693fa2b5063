/*
 * Renders a dialog's button bar and toolbar into HTML and script text and fills a DialogModel with
 * the dialog's settings on each request. Subclasses call parse while registering to produce
 * markup, and register adds the handler to the parent register's manager and sets up the button
 * that opens the dialog. execute copies size, flags, master template and close event into the
 * model, lets the subclass add content through internalExecute, then renders viewName. Because
 * execute reads the fields on every call, settings changed after register still reach the model.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.events.DialogEvent;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.ButtonEventType;
import cn.bralevia.kernel.web.ButtonRefreshType;
import cn.bralevia.kernel.web.controllers.BaseButtonResolver;
import cn.bralevia.kernel.web.controllers.FormButtonResolver;
import cn.bralevia.kernel.web.models.DialogModel;
import cn.bralevia.kernel.web.models.StandardModel;

import java.lang.reflect.AnnotatedElement;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDialogHandler extends AbstractExecuteHandler {

    protected int width, height, maxHeight;
    protected boolean closeButton, closable = true, modal = true, maximizable = false, maximized = false;
    protected String title;
    protected String viewName;
    protected String dialogMaster;
    protected ButtonRefreshType refreshType = ButtonRefreshType.FINISH;
    private String onClosedEvent;
    /**
     * Both lists are created on first add, so null means nothing was added.
     */
    private ArrayList<FormButtonResolver> buttons;
    private List<FormButtonResolver> toolbar;
    protected final HandlerRegister parentRegister;
    /**
     * Script text from addBlock; subclasses add it to their output after parse.
     */
    protected final StringBuilder block = new StringBuilder();
    /**
     * Built once from the key set by the superclass constructor; it closes the dialog whose
     * element id is that key.
     */
    protected final String closeDialog;

    public void addBlock(String block) {
        this.block.append(block);
    }

    protected AbstractDialogHandler(AnnotatedElement ae, HandlerRegister parentRegister) throws Exception {
        super(ae, "do");
        this.parentRegister = parentRegister;
        this.closeDialog = "jQuery('#" + key + "').bupdlg('close');";
    }

    public void addButton(FormButtonResolver btn) {
        if (null == buttons) {
            buttons = new ArrayList<>(1);
        }
        buttons.add(btn);
    }

    public void addToolbar(FormButtonResolver btn) {
        if (null == toolbar) {
            toolbar = new ArrayList<>(3);
        }
        toolbar.add(btn);
    }

    /**
     * Button bar content is the buttons in insertion order, then the close link when closeButton
     * is set. Only non-empty content is wrapped in a 30px-high div with a fresh id, named in the
     * buttons attribute and made flat by a script in block. A non-empty toolbar gets its own div,
     * id and data-settings attribute.
     */
    protected void parse(StringBuilder html, StringBuilder block, StringBuilder dlgAttrs) {
        dlgAttrs.append(" title='").append(title).append('\'');
        StringBuilder buttonSource = new StringBuilder();
        if (null != buttons) {
            _parse(buttons, buttonSource, block);
        }
        if (closeButton) {
            buttonSource.append("<a href='#' onclick=\"")
                    .append(closeDialog)
                    .append("return false;\">关闭</a>");
        }
        if (buttonSource.length() > 0) {
            String btnid = IdGenerator.fixed();
            dlgAttrs.append(" buttons='#").append(btnid).append("'");
            html.append("<div id='").append(btnid).append("' style='height:30px'>")
                    .append(buttonSource).append("</div>");
            block.append("jQuery('#").append(btnid).append(" a').bupabutton({flat:true});");
        }
        if (null != toolbar && !toolbar.isEmpty()) {
            String tbid = IdGenerator.fixed();
            html.append("<div id='").append(tbid).append("'>");
            _parse(toolbar, html, block);
            html.append("</div>");
            dlgAttrs.append(" data-settings=\"toolbar:'#").append(tbid).append("'\"");
            block.append("jQuery('#").append(tbid).append(" a').bupabutton({flat:true});");
        }
    }

    protected void _parse(List<FormButtonResolver> btns, StringBuilder html, StringBuilder block) {
        for (FormButtonResolver button : btns) {
            int key = button.getKey();
            String buttonId = IdGenerator.fixed();
            // A button with a key above 0 is wrapped in a template condition so it appears only
            // when keyChecker.check(key) is true at render time; keys of 0 or below are always
            // shown.
            if (key > 0) {
                html.append(" #if(${").append("keyChecker").append(".check(").append(key).append(")})");
                _parse(buttonId, button, html, block);
                html.append("#end\n");
            } else {
                _parse(buttonId, button, html, block);
            }
        }
    }

    protected void _parse(String buttonId, FormButtonResolver button, StringBuilder html, StringBuilder block) {
        // A clickable button gets a click handler bound by element id: the named function when one
        // is set, otherwise an inline function whose body the button writes, given this handler's
        // key field rather than the button's int key.
        if (button.clickable()) {
            String funName = button.getFunctionName();
            block.append("jQuery('#").append(buttonId).append("').click(");
            if (StringHelper.isEmpty(funName)) {
                block.append("function(){");
                button.event(block, key);
                block.append("}");
            } else {
                block.append(funName);
            }
            block.append(");");
        }
        button.button(html, buttonId);
    }

    public void set(String title, boolean closeButton) {
        this.title = title;
        this.closeButton = closeButton;
    }

    public void size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMaxHeight(int height) {
        this.maxHeight = height;
    }

    public final StandardModel execute(final DialogModel model, final DialogEvent event) throws Exception {
        model.setWidth(width);
        model.setHeight(height);
        model.setMaxHeight(maxHeight);
        model.setMaster(dialogMaster);
        model.setClosable(closable);
        model.setMaximizable(maximizable);
        model.setMaximized(maximized);
        model.setModal(modal);
        model.addClosedEvent(onClosedEvent);
        internalExecute(model, event);
        return model.execute(viewName);
    }

    protected abstract void internalExecute(DialogModel model, DialogEvent event) throws Exception;

    /**
     * Must run before execute for ONCLOSE refresh, since only here is onClosedEvent set to the
     * parent grid's reload script; other refresh types leave it unchanged.
     */
    public BaseButtonResolver register(BaseButtonResolver resolver) throws Exception {
        parentRegister.getManager().register(this);
        resolver.setUrl(this.getUrl());
        resolver.setEventType(ButtonEventType.DIALOG);
        resolver.setRefreshType(this.refreshType);
        if (refreshType == ButtonRefreshType.ONCLOSE) {
            this.onClosedEvent = parentRegister.refreshParentComponenet();
        }
        return resolver;
    }

    public ButtonRefreshType getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(ButtonRefreshType refreshType) {
        this.refreshType = refreshType;
    }
}
