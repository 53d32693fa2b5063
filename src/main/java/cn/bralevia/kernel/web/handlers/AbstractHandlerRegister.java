/*
 * Builds the grid for an item class and hands out its buttons and toolbar items, also acting as
 * the HandlerRegister for dialog and operation handlers. The constructor picks the grid builder
 * from the item class's annotations; the button and toolbar methods add entries to that builder,
 * and refreshParentComponenet returns its reload script, which dialogs use to refresh the grid
 * after they finish or close.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.descriptors.DescriptorFactory;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.ButtonEventType;
import cn.bralevia.kernel.web.ButtonRefreshType;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.AsTreeGrid;
import cn.bralevia.kernel.web.controllers.AbstractGridResolver;
import cn.bralevia.kernel.web.controllers.GridButtonResolver;
import cn.bralevia.kernel.web.controllers.GridToolbarResolver;
import cn.bralevia.kernel.web.html.grid.DatagridBuilder;
import cn.bralevia.kernel.web.html.grid.StandardGridBuilder;
import cn.bralevia.kernel.web.html.grid.TreegridBuilder;

public abstract class AbstractHandlerRegister implements HandlerRegister {

    protected final StandardGridBuilder gridBuilder;
    protected final StandardAutoManager initializer;

    protected AbstractHandlerRegister(String id, Class<?> itemClass, StandardAutoManager initializer) throws Exception {
        this.initializer = initializer;
        ObjectDescriptor od = DescriptorFactory.objectDescriptor(itemClass);
        AsTreeGrid treeGrid = od.getAnnotation(AsTreeGrid.class);
        // AsTreeGrid wins when both annotations are present; with neither, a datagrid with default
        // settings is built.
        if (null != treeGrid) {
            this.gridBuilder = new TreegridBuilder(treeGrid, od, initializer);
        } else {
            AsDataGrid dataGrid = od.getAnnotation(AsDataGrid.class);
            if (null != dataGrid) {
                this.gridBuilder = new DatagridBuilder(dataGrid, od, initializer);
            } else {
                this.gridBuilder = new DatagridBuilder(od, initializer);
            }
        }
    }

    @Override
    public String refreshParentComponenet() {
        // Dialog handlers use this script as the after-operate step of their form buttons and as
        // the close event for ONCLOSE refresh.
        return gridBuilder.getGridReload();
    }

    @Override
    public GridToolbarResolver toolbar() {
        return gridBuilder.addToolbar();
    }

    @Override
    public GridButtonResolver button() {
        return gridBuilder.addButton();
    }

    @Override
    public GridToolbarResolver toolbar(String name, String url, ButtonEventType eventType) {
        GridToolbarResolver gtr = gridBuilder.addToolbar();
        initButton(gtr, name, url, eventType);
        return gtr;
    }

    @Override
    public GridButtonResolver button(String name, String url, ButtonEventType eventType) {
        GridButtonResolver gbr = gridBuilder.addButton();
        initButton(gbr, name, url, eventType);
        return gbr;
    }

    @Override
    public GridButtonResolver button(String name, String url, ButtonEventType eventType, ButtonRefreshType refresh) {
        GridButtonResolver gbr = button(name, url, eventType);
        gbr.setRefreshType(refresh);
        return gbr;
    }

    /**
     * A url starting with "/" is made context-relative; others are used as given. Every button
     * also passes the grid id.
     */
    private void initButton(AbstractGridResolver btn, String name, String url, ButtonEventType eventType) {
        btn.setName(name);
        if (url.startsWith("/")) {
            btn.setUrl(StringHelper.path(initializer.getServletContext().getContextPath(), url));
        } else {
            btn.setUrl(url);
        }
        btn.setEventType(eventType);
        btn.passByParameter();
    }

    @Override
    public StandardAutoManager getManager() {
        return this.initializer;
    }

    public StandardGridBuilder getGridBuilder() {
        return this.gridBuilder;
    }
}
