/*
 * Lays out a descriptor's properties as an HTML editing form, optionally split into fieldsets or
 * grouped table sections and wrapped in tabs. parse() asks subclasses, through readProperty, for
 * one PropertyParser per visible property, sorts them by ordinal and packs them into a linked
 * chain of Row grids with column slots each, where colspan and rowspan reserve neighbouring slots.
 * The rows are rendered into initHtml, which __parseForm then copies, with hidden inputs and
 * helper text, into the shared html output. Property parsers write back through this builder's
 * getInitHtml, getInitBlock and hasSameType, so they all share its buffers and type cache.
 */
package cn.bralevia.kernel.web.html.form;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.annotations.QueryExpression;
import cn.bralevia.kernel.descriptors.DescriptorFactory;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.descriptors.UIClassDescriptor;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.query.PageCondition;
import cn.bralevia.kernel.query.SearchCondition;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.models.AjaxNode;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.components.AsHidden;
import cn.bralevia.kernel.web.annotations.components.AsTabs;
import cn.bralevia.kernel.web.annotations.components.TabHome;
import cn.bralevia.kernel.web.annotations.components.TabItem;
import cn.bralevia.kernel.web.annotations.form.FormGroup;
import cn.bralevia.kernel.web.annotations.form.FormGroupItem;
import cn.bralevia.kernel.web.annotations.form.FormHelper;
import cn.bralevia.kernel.web.annotations.form.InsertCell;
import cn.bralevia.kernel.web.annotations.form.InsertCells;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.AsTreeGrid;
import cn.bralevia.kernel.web.annotations.grid.PaginationType;
import cn.bralevia.kernel.web.handlers.loader.AbstractLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.AjaxNodeLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.ItemLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.NodeLoaderHandler;
import cn.bralevia.kernel.web.html.AbstractUIBuilder;
import cn.bralevia.kernel.web.html.InternalHtmlInfo;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.grid.DatagridBuilder;
import cn.bralevia.kernel.web.html.grid.StandardGridBuilder;
import cn.bralevia.kernel.web.html.grid.TreegridBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类将UIDescriptor解析为form，不包括容器。
 * <p>
 * 代码执行流程：
 * 1.构建init函数。该函数将属性映射为Input组件，利用组件需要的各种信息的annotation，一次性递归加载。
 * 2.执行本类的parse方法，该方法执行以下规则：
 * 当前属性排列在表格的位置。在没有合并单元格时，表格列数为column值。
 * 每一个属性按照排列顺序，遵从以下规则：
 * 1.无冲突规则: 从第一个空位置，开始递增，直到属性完成其自身占位；
 * 2.冲突后续动作：检测当前行是否已经完整，如果已完整移动到下一行，重新开始；
 * 3.若当前属性为rowspan>0的，则标记rowspan位置，后续可视为完整。
 * 4.如果当前行遍历结束，后续补空，后续行没有合并单元格，则补足空位column。
 * 5:此时。生成实际表格模式，列属性为column*2, （head |property）。
 * 6:如果该表单为多个fieldset。执行再解析一次，跳过rowspan的标示，并把该行补足。转换为实际的表格列。(head|property)|(head|property)
 * <p>
 * 本类是最内层的Form，对其包装可使用TabHome或layout
 */
public abstract class AbstractFormBuilder extends AbstractUIBuilder implements UIPropertyBuilder, FormBuilder {

    /**
     * Binding prefix used by the top-level constructor; template expressions for hidden fields
     * read as form.<name>.
     */
    protected static final String BINDED_NAME = "form";

    protected static final String DEFAULT_TABLE_CLASS = "editor";

    protected final String bindedName;

    protected String tableClass = "editor";

    /**
     * Hidden inputs collected during parse(); __parseForm emits them ahead of the visible table.
     */
    private final StringBuilder hidden = new StringBuilder();

    /**
     * Receives the rendered table rows; it is only copied into the page output by __parseForm, so
     * rows must be written before that call.
     */
    protected final StringBuilder initHtml = new StringBuilder();
    private StringBuilder initBlock;
    protected StringBuilder initSubmit;
    private final Object OBJECT_CACHED = new Object();
    /**
     * Records each component type that has emitted its init code; the shared marker value only
     * signals presence.
     */
    private final Map<Class<?>, Object> cached = new HashMap<>();

    protected int column;
    
    protected int headWidth;
    
    protected int propertyWidth;
    
    protected int width;
    
    protected int height;
    
    /**
     * 如果设置了input组件，则寻找init值，但是Form是肯定有id的。
     * @return 实体Id
     */
    @Override
    public String getEntityId(){
        return id;
    }
    
    /**
     * 是否具有相同类型。控制某些初始化代码部被重复初始化。 很多Property组件需要一些初始化代码。
     *
     * @param comType 组件类型
     * @return 是否包含于已经初始化了的类型
     */
    @Override
    public boolean hasSameType(Class<?> comType) {
        // Map.put returns the previous value, so the first call for a type records it and returns
        // false, and every later call returns true.
        return cached.put(comType, OBJECT_CACHED) != null;
    }

    @Override
    public final StringBuilder getInitSubmit() {
        // Created on first request, so builders that never add submit code keep this null.
        if (null == initSubmit) {
            initSubmit = new StringBuilder();
        }
        return initSubmit;
    }

    /**
     * 输入的初始化块。此处输出的内容，解析到方法声明的js的开始部分。比如初始化datagrid的location
     *
     * @return StringBuilder
     */
    @Override
    public final StringBuilder getInitBlock() {
        if (null == initBlock) {
            initBlock = new StringBuilder();
        }
        return initBlock;
    }

    /**
     * 表示初始化内容，在页面开始解析时，输出。针对动态标签，使用init_DOM初始化。
     *
     * @return 相关初始化内容
     */
    @Override
    public final StringBuilder getInitHtml() {
        return initHtml;
    }

    public void setTableClass(String tableClass) {
        this.tableClass = tableClass;
    }

    /**
     * Form是可缺省的容器。其有可能包括其他组件。
     *
     * @param uiDescriptor DescriptorInfo.
     * @param manager HtmlParseData
     */
    protected AbstractFormBuilder(UIClassDescriptor uiDescriptor, StandardAutoManager manager) {
        // Top-level form: gets its own InternalHtmlInfo output and binds hidden values under
        // "form".
        super(uiDescriptor, manager, new InternalHtmlInfo(manager.getServletContext()));
        this.bindedName = BINDED_NAME;
        __init();
    }

    /**
     * 此处用于parseForm。如果Form里套有data-grid，则需要进行数据绑定
     *
     * @param bindedName 绑定名
     * @param uiDescriptor DescriptorInfo
     * @param parent 上层构造
     */
    protected AbstractFormBuilder(String bindedName, ObjectDescriptor uiDescriptor, AbstractFormBuilder parent) {
        // Nested form: reuses the parent's manager and html output, so its markup lands inside the
        // parent's page.
        super(uiDescriptor, parent.manager, parent.html);
        this.bindedName = bindedName;
        __init();
    }

    protected void init() {
    }

    private void __init() {

        // Subclass settings from init() run first; any size still unset below 1 (or column at 0 or
        // below) then gets a default.
        init();

        if (column <= 0) {
            column = 1;
        }

        if (headWidth < 1) {
            headWidth = 100;
        }
        
        if(propertyWidth < 1){
            propertyWidth = 150;
        }

        if (width < 1) {
            // Each column pairs a head cell with a property cell; defaults with column 2 give 2 *
            // (100 + 150) + 2 = 502.
            width = (column * (headWidth + propertyWidth) + 2);
        }
    }

    @Override
    public int getHeadWidth() {
        return headWidth;
    }

    @Override
    public int getPropertyWidth() {
        return propertyWidth;
    }
    
    @Override
    public int getColumn() {
        return column;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Output order: hidden inputs, then the helper at TOP or BOTH, the table rows, then the helper
     * at BOTTOM or BOTH.
     */
    protected void __parseForm(StringBuilder sb) {
        sb.append(hidden);
        FormHelper fh = uiDescriptor.getAnnotation(FormHelper.class);
        if (null != fh) {
            FormHelper.Position psn = fh.position();
            if (psn == FormHelper.Position.TOP || psn == FormHelper.Position.BOTH) {
                __parseHelper(sb, fh);
            }
            sb.append(initHtml);
            if (psn == FormHelper.Position.BOTTOM || psn == FormHelper.Position.BOTH) {
                __parseHelper(sb, fh);
            }
        } else {
            sb.append(initHtml);
        }
    }

    /**
     * PROPERTY prints a template value $!{...}, PARSE and INCLUDE emit #parse or #include
     * directives, and any other type prints the text as is.
     */
    protected void __parseHelper(StringBuilder sb, FormHelper fh) {
        switch (fh.type()) {
            case PROPERTY:
                sb.append("<div>$!{").append(fh.value()).append("}</div>");
                break;
            case PARSE:
                sb.append("#parse('").append(fh.value()).append("')");
                break;
            case INCLUDE:
                sb.append("#include('").append(fh.value()).append("')");
                break;
            default:
                sb.append("<div>").append(fh.value()).append("</div>");
                break;
        }
    }
    protected abstract PropertyParser readProperty(final UIPropertyAccessor accessor);

    private interface ICell {

        /**
         * Placeholder for a slot covered by another cell's colspan or rowspan; it writes nothing,
         * so the spanning cell alone occupies the space.
         */
        ICell empty = new ICell() {
            @Override
            public void parseCell(UIPropertyBuilder pb, int column, int index){
            }
        };

        void parseCell(UIPropertyBuilder pb, int column, int index) throws Exception;
    }

    /**
     * One table row of column slots, where null means free; nextRow links the chain that rowspan
     * reservations and overflow extend.
     */
    private class Row {

        /**
         * Sized from the builder's column when the row is created.
         */
        private final ICell[] cells = new ICell[column];
        private int index = 0;

        private Row nextRow;

        /**
         * Every slot must be non-null, as fillCell guarantees; returns nextRow so callers walk the
         * chain one row per call.
         */
        private Row parseRow(UIPropertyBuilder pb) throws Exception {
            pb.getInitHtml().append("<tr>");
            for (int i = 0; i < column; i++) {
                cells[i].parseCell(pb, column, i);
            }
            // Each row ends with an extra empty cell after the column slots.
            pb.getInitHtml().append("<td></td></tr>");
            return nextRow;
        }

        /**
         * Closes the row: each run of free slots gets one filler cell spanning it, for example
         * column 3 free from position 1 gives colspan (3-1)*2 = 4, and the later slots of the run
         * become empty placeholders. A slot reserved by a rowspan above ends a run.
         */
        private void fillCell() {
            while (index < column && cells[index] != null) {
                index++;
            }
            if (index < column) {
                int end = index;
                while (end < column && cells[end] == null) {
                    end++;
                }
                final int length = end - index;
                cells[index++] = new ICell() {
                    @Override
                    public void parseCell(UIPropertyBuilder pb, int column, int index) {
                        pb.getInitHtml().append("<td colspan='").append(length * 2).append("'></td>");
                    }
                };
                while (index < end) {
                    cells[index++] = ICell.empty;
                }
                fillCell();
            }
        }

        /**
         * Places the property in the first free slot of this row, or moves on to the next row,
         * creating it, when none is free; returns the row used so the caller continues from there.
         */
        private Row addCell(PropertyParser property) {
            while (index < column && cells[index] != null) {
                index++;
            }
            if (index < column) {
                int rowspan = property.rowspan();
                // Reserves the slots below for rowspan rows, colspan + 1 wide, clipped at column;
                // e.g. column 3, index 0, colspan 1, rowspan 1 marks next-row slots 0 and 1 as
                // empty.
                if (rowspan > 0) {
                    Row row = this;
                    int p = index;
                    int colspan = property.colspan() + 1;
                    for (int i = 0; i < rowspan; i++) {
                        if (null == row.nextRow) {
                            row.nextRow = new Row();
                        }
                        row = row.nextRow;
                        for (int j = 0, q = p; j < colspan && q < column; j++) {
                            row.cells[q++] = ICell.empty;
                        }
                    }
                }
                // The property's own slot; the following colspan slots, clipped at column, are
                // then marked empty so later properties skip them.
                cells[index++] = new Cell(property);
                int pp = index;
                int colspan = property.colspan();
                for (int i = 0; i < colspan && pp < column; i++) {
                    cells[pp++] = ICell.empty;
                }
                return this;
            }
            if (null == nextRow) {
                nextRow = new Row();
            }
            return nextRow.addCell(property);
        }
    }

    private class Cell implements ICell {

        private final PropertyParser property;

        private Cell(PropertyParser property) {
            this.property = property;
        }

        @Override
        public void parseCell(UIPropertyBuilder pb, int column, int index) throws Exception {
            property.parseCell(pb, column, index);
        }
    }

    private void addHidden(String id, String name) {
        // Element id and name may differ; the value reads the property through bindedName, e.g.
        // $!{form.id}.
        hidden.append("<input type='hidden' id='").append(id);
        hidden.append("' name='").append(name).append("' value='$!{");
        hidden.append(bindedName).append('.').append(name).append("}'/>");
    }

    @Override
    public void addHidden(String name) {
        // Unlike the private overload, the value expression uses the bare name without the
        // bindedName prefix.
        hidden.append("<input type='hidden' id='").append(name);
        hidden.append("' name='").append(name).append("' value='$!{");
        hidden.append(name).append("}'/>");
    }

    @Override
    public boolean parse() throws Exception {

        List<PropertyParser> properties = new ArrayList<>();

        // The entity id always travels as a hidden input, so the loop below skips the id property.
        addHidden(id, "id");

        for (UIPropertyAccessor accessor : uiDescriptor.values()) {
            String name = accessor.getName();
            if ("id".equals(name)) {
                continue;
            }
            if (accessor.isAnnotationPresent(AsHidden.class)) {
                addHidden(name, name);
                continue;
            }
            PropertyParser fp = readProperty(accessor);
            if (null != fp) {
                properties.add(fp);
            }
        }

        // InsertCell and InsertCells add extra cells that are not backed by a property; they are
        // sorted together with the rest by ordinal.
        InsertCell ic = uiDescriptor.getAnnotation(InsertCell.class);
        if (null != ic) {
            properties.add(new PropertySimpleParser(this, ic));
        }
        InsertCells ics = uiDescriptor.getAnnotation(InsertCells.class);
        if (null != ics) {
            for (int i=0;i<ics.value().length;i++) {
                ic = ics.value()[i];
                properties.add(new PropertySimpleParser(this, ic));
            }
        }

        // Ordering comes from PropertyParser.compareTo, which compares ordinals, so it fixes the
        // reading order of the grid.
        Collections.sort(properties);

        Row
                first = new Row(),
                next = first;

        for (PropertyParser fp : properties) {
            next = next.addCell(fp);
        }
        // Rows before next were already full when placement moved past them, so filling starts at
        // next and covers the rowspan rows chained after it.
        for (Row r = next; r != null; r = r.nextRow) {
            r.fillCell();
        }

        next = first;

        // Without a group annotation, or when it has no items, all rows go into a single table.
        FormGroup group = uiDescriptor.getAnnotation(FormGroup.class);
        if (null != group && group.value().length > 0) {

            if (group.fieldset()) {

                // Fieldset borders take extra horizontal space, so the reported width grows by 40.
                this.width += 40;

                out:
                for (FormGroupItem fgi : group.value()) {
                    if (null == next) {
                        break;
                    }
                    // Rows before the group start go into their own plain table; if the rows run
                    // out there, the table is closed and all grouping stops.
                    int startRow = fgi.startRow();
                    if (startRow > 0) {
                        this._startForm();
                        for (int start = 0; start < startRow; start++) {
                            next = next.parseRow(this);
                            if (null == next) {
                                this._endForm();
                                break out;
                            }
                        }
                        this._endForm();
                    }
                    // The item's class, or the group's class when the item has none, goes on the
                    // fieldset; a collapsible item's table gets the toggle id.
                    this.initHtml.append("<fieldset class='").append(_parseClass(fgi, group)).append("'><legend>").append(fgi.name());
                    String gid = this._collapsible(fgi, initHtml);
                    this.initHtml.append("</legend>");
                    if(null != gid){
                        this._startForm(gid);
                    }else{
                        this._startForm();
                    }
                    int rowSize = fgi.length();
                    // Renders at most length rows for this item; the loop ends early once the
                    // chain runs out, and the next item then stops at the null check.
                    while (rowSize-- > 0 && (next = next.parseRow(this)) != null) {
                    }
                    this._endForm();
                    this.initHtml.append("</fieldset>");
                }
                // Rows left over after the last group item go into a trailing plain table.
                if (null != next) {
                    this._startForm();
                    while ((next = next.parseRow(this)) != null);
                    this._endForm();
                }
            } else {//all in a form
                this._startForm();
                // A header spans every head and property cell: column 2 gives colspan 4.
                int colsize = this.column * 2;
                out:
                for (FormGroupItem fgi : group.value()) {
                    if (null == next) {
                        break;
                    }
                    int startRow = fgi.startRow();
                    for (int start = 0; start < startRow; start++) {
                        next = next.parseRow(this);
                        if (null == next) {
                            break out;
                        }
                    }
                    // Each group becomes a header row in a thead followed by a tbody holding its
                    // rows; the tbody takes the toggle id when collapsible.
                    this.initHtml.append("<thead><tr><th class='").append(_parseClass(fgi, group)).append("' colspan='").append(colsize).append("'>").append(fgi.name());
                    String gid = this._collapsible(fgi, initHtml);
                    this.initHtml.append("</th><td></td></tr></thead><tbody");
                    if(null != gid){
                        this.initHtml.append(" id='").append(gid).append("'");
                    }
                    this.initHtml.append('>');
                    int rowSize = fgi.length();
                    while (rowSize-- > 0 && (next = next.parseRow(this)) != null){
                    
                    }
                    this.initHtml.append("</tbody>");
                }
                if (null != next) {
                    while ((next = next.parseRow(this)) != null) {
                    }
                }
                this._endForm();
            }
        } else {
            this._startForm();
            while ((next = next.parseRow(this)) != null) {
            }
            this._endForm();
        }
        // With tabs, the reported height comes from the annotation and the width grows by 8.
        AsTabs tabs = uiDescriptor.getAnnotation(AsTabs.class);
        if (null != tabs) {
            this.height = tabs.height();
            this.width += 8;
            String tid = IdGenerator.fixed();
            TabHome home = uiDescriptor.getAnnotation(TabHome.class);
            if (null != home) {
                this.html.append("<div id='").append(tid).append("'><div title='").append(home.name());
                if (home.closable()) {
                    html.append("' closable='true");
                }
                // Each option is appended only when set, so an empty iconCls leaves data-settings
                // blank.
                html.append("' data-settings=\"");
                if (!home.iconCls().isEmpty()) {
                    html.append("iconClassname:'").append(home.iconCls()).append("'");
                }
                this.__parseForm(html.append("\">"));
                html.append("</div>");
                this.__parseTabItem(html, tabs, tid);
                html.append("</div>");
            } else {
                // Without a home tab, a border layout places the form in the center zone and the
                // tab strip in the south zone.
                String lid = IdGenerator.fixed();
                html.block("jQuery('#").append(lid).append("').bupborderlayout();");
                this.html.append("<div fit='true' id='").append(lid).append("'><div data-settings=\"zone:'center',border:false\">");
                this.__parseForm(html.getHtml());
                html.append("</div><div data-settings=\"zone:'south',border:false\" ><div fit='true' id='").append(tid).append("'>");
                this.__parseTabItem(html, tabs, tid);
                html.append("</div></div></div>");
            }
        } else {
            this.__parseForm(html.getHtml());
        }
        return true;
    }
    
    /**
     * Adds a link that toggles the element with the new id and returns that id, or null when the
     * item is not collapsible.
     */
    private String _collapsible(FormGroupItem fgi, StringBuilder initHtml){
        if(fgi.collapsible()){
            String gid = IdGenerator.fixed();
            initHtml.append("<a style='color:gray;' onclick=\"jQuery('#").append(gid).append("').toggle();return false;\" href='#'>[显示/隐藏]</a>");
            return gid;
        }
        return null;
    }
    
    private void _startForm(String id){
        this.initHtml.append("<table id='").append(id).append("' style='width:100%' class='").append(this.tableClass).append("'>");
    }
    
    private void _startForm(){
        this.initHtml.append("<table style='width:100%;' class='").append(this.tableClass).append("'>");
    }
    
    private void _endForm(){
        this.initHtml.append("</table>");
    }
    
    private String _parseClass(FormGroupItem fgi, FormGroup group){
        return fgi.cssClass().isEmpty() ? group.cssClass() : fgi.cssClass();
    }

    /**
     * Emits the tab-strip init script, then one panel div per TabItem whose content depends on its
     * type.
     */
    protected void __parseTabItem(InternalHtmlInfo html, AsTabs tabs, String tid) throws Exception {
        html.block("jQuery('#").append(tid).append("').buptab({tabPosition:").append(tabs.tabPosition());
        if (tabs.headerWidth() > 0) {
            html.block(",headerWidth:").append(tabs.headerWidth());
        }
        if (!tabs.tools().isEmpty()) {
            html.block(",tools:").append(tabs.tools()).append(",toolPosition:").append(tabs.toolPosition());
        }
        html.block(",fit:true});");
        for (TabItem ti : tabs.value()) {
            html.append("<div title='").append(ti.name()).append("'");
            if (ti.closable()) {
                html.append(" closable='true'");
            }
            if (!ti.iconCls().isEmpty()) {
                html.append(" data-settings=\"iconClassname:'").append(ti.iconCls()).append("'\"");
            }
            if (!ti.tools().isEmpty()) {
                html.append(" tools='").append(ti.tools()).append("'");
            }
            switch (ti.type()) {
                case VARIABLE:
                    html.append(">$!{").append(ti.value()).append('}');
                    break;
                case HREF:
                    html.append(" href='").append(this.path(ti.value())).append("'>");
                    break;
                case INCLUDE:
                    html.append(">#include(\"").append(ti.value()).append("\")");
                    break;
                case PARSE:
                    html.append(">#parse(\"").append(ti.value()).append("\")");
                    break;
                // Renders a nested detail builder bound under ti.value(); it shares this builder's
                // html output, so its markup lands inside this panel.
                case DETAIL:
                    html.append('>');
                    ObjectDescriptor detailDescriptor = DescriptorFactory.objectDescriptor(ti.clazz());
                    StandardDetailBuilder dfb = new StandardDetailBuilder(ti.value(), detailDescriptor, this);
                    dfb.parse();
                    break;
                case CONTENT:
                    html.append('>').append(ti.value());
                    break;
                // Any other type builds a grid: a tree grid when the result class has AsTreeGrid,
                // otherwise a data grid.
                default:
                    html.append('>');
                    AutoDataLoader loader = ti.loader();
                    Class<?> resultClass = ti.clazz();
                    Class<? extends Persistable> entityClass = loader.value();
                    String gurl = null, val = ti.value();
                    ObjectDescriptor od = DescriptorFactory.objectDescriptor(resultClass);
                    StandardGridBuilder qb;
                    AsTreeGrid treeGrid = od.getAnnotation(AsTreeGrid.class);
                    if (null != treeGrid) {
                        qb = new TreegridBuilder(treeGrid, od, this.manager, html);
                        // A loader entity of plain Persistable sets up no handler; a failure while
                        // setting one up is printed and leaves gurl unset.
                        if (!Persistable.class.equals(entityClass)) {
                            try {
                                AbstractLoaderHandler autoHandler;
                                if (od.isAssignable(AjaxNode.class)) {
                                    autoHandler = new AjaxNodeLoaderHandler(this.manager, resultClass, loader);
                                } else {
                                    autoHandler = new NodeLoaderHandler(this.manager, resultClass, loader);
                                }
                                gurl = _initLoader(qb, autoHandler, loader, val);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AsDataGrid dataGrid = od.getAnnotation(AsDataGrid.class);
                        Class<?> condition = null;
                        if (null != dataGrid) {
                            // Paged grids use the declared condition class, or PageCondition when
                            // it is left as Object; unpaged grids use SearchCondition, and grids
                            // without the annotation use PageCondition.
                            if (dataGrid.pagination() != PaginationType.NONE) {
                                condition = dataGrid.condition();
                                if(Object.class.equals(condition)){
                                    condition = PageCondition.class;
                                }
                            } else {
                                condition = SearchCondition.class;
                            }
                            qb = new DatagridBuilder(dataGrid, od, manager, html);
                        } else {
                            condition = PageCondition.class;
                            qb = new DatagridBuilder(od, manager, html);
                        }
                        if (!Persistable.class.equals(entityClass)) {
                            try {
                                ItemLoaderHandler autoHandler = new ItemLoaderHandler(this.manager, resultClass, condition, loader);
                                gurl = _initLoader(qb, autoHandler, loader, val);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // With no handler URL, ti.value() itself serves as the grid's data URL.
                    if (StringHelper.isEmpty(gurl)) {
                        gurl = val;
                    }
                    qb.initLoader(gurl).parse();
                    break;
            }
            html.append("</div>");
        }
    }
    
    /**
     * Builds the handler's query from the loader's expressions, registers it with the manager and
     * returns its URL for the grid.
     */
    private String _initLoader(StandardGridBuilder qb, AbstractLoaderHandler autoHandler, AutoDataLoader loader, String val) throws Exception{
        for(QueryExpression ce : loader.queries()){
            autoHandler.addExpression(ce);
        }
        
        // Binds ti.value() to this form's id, so the grid's rows depend on the entity being
        // edited.
        autoHandler.addExpression(val, this.id);
        
        qb.addQueryParameters(autoHandler.getParameters());
        // Registration follows addQueryParameters, so the grid already holds the handler's
        // parameters when the handler is registered.
        this.manager.register(autoHandler);
        return autoHandler.getUrl();
    }

    @Override
    public void js(String js) {
        // Resource paths go through path() and are written to the page's include section.
        this.html.includes("<script type='text/javascript' src='").append(this.path(js)).append("'></script>");
    }

    @Override
    public void css(String css) {
        this.html.includes("<link rel='stylesheet' href='").append(this.path(css)).append("' />");
    }

    @Override
    public String getBindedName() {
        return this.bindedName;
    }

}
