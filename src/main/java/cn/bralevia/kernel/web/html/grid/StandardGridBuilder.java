/*
 * Turns a descriptor's AsColumn-annotated properties and a GridOptions annotation into the table
 * markup for a jQuery grid widget, plus the script that initialises it and the functions behind
 * its row buttons and toolbar. Column placement is decided once, in __init, which the constructors
 * run. Top-level columns and column groups go into a frozen list and a normal list, and grouped
 * columns are filed inside their GridColumnGroup. parse() then writes the table and its init call
 * through __parse, followed by the query-parameter function the init call invokes. Buttons,
 * toolbar entries, query parameters and the loader URL must therefore be added before parse().
 * Subclasses supply the loader handler, the toolbar markup and any extra grid options.
 */
package cn.bralevia.kernel.web.html.grid;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.annotations.ResetProperty;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.expression.IExpressionParameter;
import cn.bralevia.kernel.expression.QueryParameter;
import cn.bralevia.kernel.expression.QueryParameterType;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.services.SearchService;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.ButtonEventType;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.ColumnGroup;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;
import cn.bralevia.kernel.web.controllers.BaseButtonResolver;
import cn.bralevia.kernel.web.controllers.GridButtonResolver;
import cn.bralevia.kernel.web.controllers.GridButtonStatus;
import cn.bralevia.kernel.web.controllers.GridSelectedType;
import cn.bralevia.kernel.web.controllers.GridToolbarResolver;
import cn.bralevia.kernel.web.handlers.ExecutableHandler;
import cn.bralevia.kernel.web.html.AbstractUIBuilder;
import cn.bralevia.kernel.web.html.InternalHtmlInfo;

import java.lang.reflect.AnnotatedElement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;

public abstract class StandardGridBuilder extends AbstractUIBuilder implements IExpressionParameter {

	/**
	 * Top-level header entries, either plain columns or whole groups; members of a group are kept
	 * inside the group, not here.
	 */
	private final List<BaseColumn> columns = new ArrayList<>();
	private final List<BaseColumn> frozenColumns = new ArrayList<>();
	/**
	 * Groups are keyed by their 1-based position in GridOptions.groups(), matching
	 * AsColumn.group(). The map stays null when there are no options or no groups.
	 */
	private Map<Integer, GridColumnGroup> groups;
	/**
	 * These flags record whether any group went into the normal or the frozen section.
	 * GridColumn.toColumn reads them to decide whether an ungrouped column must span two header
	 * rows.
	 */
	boolean hasColumnGroup = false;
	boolean hasFrozenGroup = false;
	/**
	 * One class name shared by every clickable row button, so onLoadSuccess can bind a single
	 * handler to all of them.
	 */
	private final String btncls = IdGenerator.fixed();
	/**
	 * Only set to true while columns are rendered, and only when a column declares an editor.
	 */
	private boolean rowEditable;
	
	protected Class<?> conditionClass;
	
	protected final List<GridButtonResolver> buttons = new ArrayList<GridButtonResolver>();

	protected final List<GridToolbarResolver> toolbar = new ArrayList<GridToolbarResolver>();

	/**
	 * Row buttons are rendered only when GridOptions enables the operation column.
	 */
	public GridButtonResolver addButton() {
		GridButtonResolver btn = new GridButtonResolver(id);
		buttons.add(btn);
		return btn;
	}

	public GridToolbarResolver addToolbar() {
		GridToolbarResolver btn = new GridToolbarResolver(id);
		toolbar.add(btn);
		return btn;
	}

	/**
	 * The table and init call are written first, then the function named _dataFunction that the
	 * init call references. The method returns false in every case.
	 */
	@Override
	public boolean parse() throws Exception {
		__parse(html);
		
		_parseDataFunction(html, queryParams);
		
		return false;
	}
	
	
	/**
	 * Emits a global function that returns an object literal built from the parameters, separated
	 * by commas. With a null list the output is "function X(){return {};}".
	 */
	protected StringBuilder _parseDataFunction(InternalHtmlInfo html, List<QueryParameter> qps){
		StringBuilder script = html.getScript();
		script.append("function ").append(_dataFunction).append("(){return {");
		if(null != qps){
			char c = ' ';
			for(QueryParameter qp : qps){
				qp.parameter(script.append(c));
				c = ',';
			}
		}
		return script.append("};}");
	}
	
	/**
	 * Each valid entry writes its header cell into the first header row. Each group also writes
	 * its ordinal-sorted members into a separate buffer meant for a second row. The result is null
	 * when no valid group is present, and callers use that to skip the second row.
	 */
	private StringBuilder _parseGridColumn(InternalHtmlInfo html, List<BaseColumn> columns){
		StringBuilder subColumns = null;
		for (BaseColumn bc : columns) {
			if(bc.valid){
				bc.toColumn(html.getHtml());		
				if (bc instanceof GridColumnGroup) {
					if (null == subColumns) {
						subColumns = new StringBuilder();
					}
					List<GridColumn> cls= ((GridColumnGroup) bc).columns;
					// Sorts the group's own list in place by ordinal.
					Collections.sort(cls);
					for (GridColumn gc : cls) {
						gc.toColumn(subColumns);
					}
				}
			}
		}
		return subColumns;
	}
	
	protected String gridType;
	
	public final String getGridType() {
		return gridType;
	}
	
	/**
	 * Fixed at construction, because __parse embeds the name in the init call as
	 * queryParams:name() before the function itself is written.
	 */
	protected final String _dataFunction = IdGenerator.fixed();
	
	protected List<QueryParameter> queryParams;
	
	private String dataLoaderUrl;
	
	private String gridReload;
	
	@Override
	public void addQueryParameter(String qlExpression, String valueExpression) {
		__addQueryParameter(new QueryParameter(qlExpression, valueExpression));
	}
	
	@Override
	public void addQueryParameter(String qlExpression, String valueExpression, QueryParameterType type){
		__addQueryParameter(new QueryParameter(qlExpression, valueExpression, type));
	}
	
	@Override
	public void addQueryParameter(QueryParameter qp){
		if(null != qp){
			__addQueryParameter(qp);
		}
	}
	
	/**
	 * An empty list is ignored. A null list throws NullPointerException at isEmpty().
	 */
	public void addQueryParameters(List<QueryParameter> parameters){
		if(!parameters.isEmpty()){
			_checked();
			queryParams.addAll(parameters);
		}
	}
	
	/**
	 * Lazy creation keeps queryParams null for grids without parameters, and _parseDataFunction
	 * then emits an empty object.
	 */
	private void _checked(){
		if(null == queryParams){
			queryParams = new ArrayList<>(2);
		}
	}
	
	private void __addQueryParameter(QueryParameter qp){
		_checked();
		queryParams.add(qp);
	}
	
	private boolean singleSelect;
	private boolean rownumbers;
	private boolean fitColumns;
	private boolean operation;
	private String sortName;
	private String sortOrder;
	private boolean checkbox;
	
	protected String idField;
	protected String operationField;
	protected String operationTitle;
	protected int operationWith;
	
	
	
	public String getGridReload() {
		return gridReload;
	}

	public StandardGridBuilder(String gridType, GridOptions grid, ObjectDescriptor descriptor, StandardAutoManager manager){
		super(descriptor, manager);
		__init(gridType, grid);
	}
	public StandardGridBuilder(String gridType, GridOptions grid, ObjectDescriptor descriptor, StandardAutoManager manager, InternalHtmlInfo html) {
		super(descriptor, manager, html);
		__init(gridType, grid);
	}
	
	protected void __init(String gridType, GridOptions grid){
		this.gridType = gridType;
		// The same reload statement is passed to every button and toolbar event. For example, id
		// g1 with type datagrid gives jQuery('#g1').datagrid('reload');
		this.gridReload = "jQuery('#" + id + "')." + gridType + "('reload');";
		
		if(null != grid){
			singleSelect = grid.singleSelect();
			rownumbers = grid.rownumbers();
			fitColumns = grid.fitColumns();
			
			sortName = grid.sortName();
			sortOrder = grid.sortOrder();
			
			checkbox = grid.checkbox();
			
			operation = grid.operation();
			// The operation fields are read only when the column is enabled; otherwise they keep
			// null and 0.
			if(operation){
				operationField = grid.operationField();
				operationTitle = grid.operationTitle();
				operationWith = grid.operationWith();
			}
			
			// Keys start at 1, so AsColumn.group() 0 means no group. With two groups, a column
			// whose group() is 2 joins the second group. The group's own frozen flag decides which
			// section it goes to.
			int groupSize = grid.groups().length;
			if(groupSize>0){
				groups= new HashMap<>(groupSize);
				for(int i=0; i<groupSize; i++){
					ColumnGroup cg = grid.groups()[i];
					GridColumnGroup gcg = new GridColumnGroup(cg);
					groups.put(i+1, gcg);
					if(cg.frozen()){
						frozenColumns.add(gcg);
						hasFrozenGroup = true;
					}else{
						columns.add(gcg);
						hasColumnGroup = true;
					}
				}
			}
		}else{
			// Without options, sorting defaults to id descending and no groups exist.
			checkbox = false;
			singleSelect = false;
			rownumbers = false;
			fitColumns = false;
			
			operation = false;
			
			sortName = "id";
			sortOrder = "desc";
		}
		
		// A column whose group number matches a group goes into that group, whatever its own
		// frozen flag says. A column whose number matches no group falls back to the frozen or
		// normal list.
		for(UIPropertyAccessor accessor : uiDescriptor.values()){
			AsColumn column = accessor.getAnnotation(AsColumn.class);
			if(null != column){
				
				String opn = accessor.getName();
				
				GridColumn gc = new GridColumn(column, opn);
				Integer g = column.group();
				if(null != groups && g > 0 && groups.containsKey(g)){
					GridColumnGroup gcg = groups.get(g);
					gc.group = gcg;
					gcg.columns.add(gc);
				}else if(column.frozen()){
					frozenColumns.add(gc);
				}else{
					columns.add(gc);
				}
			}
		}
	}
	
	/**
	 * A null URL makes Assert throw IllegalArgumentException.
	 */
	public StandardGridBuilder initLoader(String dataLoaderUrl){
		Assert.notNull(dataLoaderUrl, "没有定义加载列表数据的控制器！");
		this.dataLoaderUrl = dataLoaderUrl;
		return this;
	}
	
	/**
	 * Registers the subclass-built handler with the manager and takes the loader URL from it, so
	 * the handler must expose its URL once built.
	 */
	public <E extends Persistable> StandardGridBuilder initLoader(SearchService<E> searchService, AnnotatedElement aEle) throws Exception{
		ExecutableHandler handler = __loader(searchService, aEle);
		manager.register(handler);
		dataLoaderUrl = handler.getUrl();
		return this;
	}
	
	protected abstract <E extends Persistable> ExecutableHandler __loader(SearchService<E> searchService, AnnotatedElement aEle) throws Exception;
	
	
	/**
	 * The id goes into the table tag, while the options are appended to the init object.
	 * fitColumns is written in both states, the other flags only when true.
	 */
	protected void initGridAttribute(InternalHtmlInfo html, StringBuilder gridAttribute){
		html.append(" id='").append(id).append("'");
		
		gridAttribute.append(", url:'").append(dataLoaderUrl);
		gridAttribute.append("', idField:'").append(idField);
		gridAttribute.append("', sortField:'").append(sortName);
		gridAttribute.append("', sortOrder:'").append(sortOrder);
		gridAttribute.append("', remoteSort:true, fit:true");
		if(rownumbers){
			gridAttribute.append(", showRownum:true");
		}
		if(singleSelect){
			gridAttribute.append(", singleSelect:true");
		}
		if(fitColumns){
			gridAttribute.append(", fitColumns:true");
		}else{
			gridAttribute.append(", fitColumns:false");
		}
	}
	
	/**
	 * The init call is assembled in gattrs while the table HTML is written. The toolbar id is
	 * known only after parseToolbar, so the toolbar option and the closing "});" are appended
	 * last. The whole call then goes into the block buffer.
	 */
	protected void __parse(InternalHtmlInfo html){
		StringBuilder gattrs = new StringBuilder();
		gattrs.append("jQuery('#").append(id).append("').").append(gridType);
		// The click handler returns false, which stops the browser from following a row button's
		// href. Only the button's inline onclick runs.
		gattrs.append("({onLoadSuccess:function(){jQuery('.").append(btncls).append("').click(function(e){return false;});}, queryParams:").append(_dataFunction).append("()");
		
		html.append("<table");
		
		initGridAttribute(html, gattrs);
		
		html.append('>');

		// When frozen columns exist, the checkbox column heads the frozen section instead of the
		// normal one.
		if (!frozenColumns.isEmpty()) {
			html.append("<thead frozen='true'><tr>");
			Collections.sort(frozenColumns);
			if(checkbox){
				html.append("<th data-settings=\"field:'checked', checkbox:true\" ></th>");
			}
			StringBuilder subColumns = _parseGridColumn(html, frozenColumns);
			html.append("</tr>");
			if (null != subColumns) {
				html.append("<tr>").append(subColumns).append("</tr>");
			}
			html.append("</thead>");
		}

		if (!columns.isEmpty()) {
			html.append("<thead><tr>");
			// Without frozen columns the check box heads the columns' own row.
			if(frozenColumns.isEmpty() && checkbox){
				html.append("<th data-settings=\"field:'checked', checkbox:true\"></th>");
			}
			Collections.sort(columns);
			StringBuilder subColumns = _parseGridColumn(html, columns);
			
			// The operation header's formatter builds an HTML string, __internalButton, for each
			// row from the sorted buttons.
			if (operation && !buttons.isEmpty()) {
				html.append("<th ");
				if (operationWith > 0) {
					html.append(" width='").append(operationWith).append("'");
				}

				// The rowspan lets the operation cell cover the group row beneath.
				if (null != subColumns) {
					// Each fragment closes its own quote, e.g. with width
					// 80 and sub columns: width='80' rowspan='2' data-settings="...
					html.append(" rowspan='2'");
				}

				// The formatter sits inside a double-quoted attribute, which is why button markup
				// is written with &quot; and &lt; entities.
				html.append(" data-settings=\"field:'").append(operationField).append("',sortable:false, formatter:function(value,row,index){var __internalButton='';");

				Collections.sort(buttons);
				
				for (GridButtonResolver button : buttons) {
					int key = button.getKey();
					// A key above 0 wraps the button in a template conditional on
					// keyChecker.check(key). Buttons with key 0 or less are always emitted.
					if(key > 0){
						html.append(" #if(${").append("keyChecker").append(".check(").append(key).append(")}) ");
						buildButton(button, html);
						html.append(" #end ");
					}else{
						buildButton(button, html);
					}
				}
				// Closes the formatter and the attribute, then writes the title as the cell text.
				html.append(";return __internalButton;}\">").append(operationTitle).append("</th>");
			}
			html.append("</tr>");

			if (null != subColumns) {
				html.append("<tr>").append(subColumns).append("</tr>");
			}
			html.append("</thead>");
		}

		html.append("</table>");

		// parseToolbar returns the toolbar element's id, or null for no toolbar.
		String tid = parseToolbar(html);

		if (null != tid) {
			gattrs.append(", toolbar:'#").append(tid).append("'");
		}
		
		// onLoadError names a global function __ajaxError that the page must define.
		gattrs.append(",checkOnSelect:false,onLoadError:__ajaxError");

		// Subclasses can add options here before the call is closed.
		parseGridAttrs(gattrs);

		gattrs.append("});");

		html.getBlock().append(gattrs);
	}
	
	/**
	 * The default adds no options.
	 */
	protected void parseGridAttrs(StringBuilder gattrs){
		
	}

	protected abstract String parseToolbar(InternalHtmlInfo html);

	protected void buildButton(GridButtonResolver button, InternalHtmlInfo html) {
		/* 按钮的状态检查 */
		GridButtonStatus buttonStatus = button.getButtonStatus();
		// status[0] is read unconditionally, so the array needs at least one element whenever
		// ckeckStatus() is true. With status [1,3] and property state, the output is
		// ;if(1==row.state || 3==row.state){...}.
		if (null != buttonStatus && buttonStatus.ckeckStatus()) {
			int[] status = buttonStatus.getStatus();
			String prop = buttonStatus.getProperty();
			html.append(";if(").append(status[0]).append("==row.").append(prop);

			for (int i = 1; i < status.length; i++) {
				html.append(" || ").append(status[i]).append("==row.").append(prop);
			}

			html.append("){");
			parseButton(button, html);
			html.append("}");
		} else {
			parseButton(button, html);
		}
	}
	
	/**
	 * Sorts the toolbar entries and writes each one, wrapping keyed entries in the same
	 * conditional used for row buttons.
	 */
	protected void initToolbar(InternalHtmlInfo html) {
		// 初始化工具条
		Collections.sort(toolbar);
		for (GridToolbarResolver button : toolbar) {
			int key = button.getKey();
			if(key>0){
				html.append(" #if(${").append("keyChecker").append(".check(").append(key).append(")})");
				buildToolbar(button, html);
				html.append(" #end ");
			}else{
				buildToolbar(button, html);
			}
		}
	}

	private void parseButton(GridButtonResolver button, InternalHtmlInfo html) {
		String name = button.getName();
		String title = button.getTitle();
		
		if(StringHelper.isEmpty(title)) title = name;

		String funName = button.getFunctionName();
		
		StringBuilder js = html.getScript();
		
		// A named button with an empty body gets a generated function under its own name. A named
		// button with a body gets no function here. An unnamed button gets a function under a
		// fresh generated name.
		if(StringHelper.isNotEmpty(funName)){
			if(StringHelper.isEmpty(button.getFunctionBody())){
				_buttonEvent(js, button, funName);
			}
		}else{
			funName = IdGenerator.fixed();
			_buttonEvent(js, button, funName);
		}
		
		String url = button.getUrl();
		html.append("__internalButton+='&lt;a href=&quot;").append(url);
		
		// The first separator is ? unless the URL already has a query, e.g. /edit?x=1 gets
		// &amp;id=.
		String sp = url.indexOf('?') != -1 ? "&amp;" : "?";
		
		List<QueryParameter> parameters = button.getParameters();
		// Without parameters, the cell value is appended as id. For example, /edit becomes
		// /edit?id='+value.
		if(null == parameters || parameters.isEmpty()){
			html.append(sp).append("id='+value");
		}else{
			for(QueryParameter parameter : parameters){
				// Each pair closes the JavaScript string and concatenates a row field, keyed by
				// whatever parameter.value writes. Later pairs use &amp; as the separator.
				parameter.value(html.append(sp).append(parameter.getName()).append("='+row['"));
				html.append("']");
				sp = "&amp;";
			}
		}
		
		// Both branches reopen the JavaScript string after the last concatenation, so the
		// attributes that follow stay inside it.
		if(button.isPassByParameter()){
			html.append("+'&amp;gridid=").append(id);
		}else{
			html.append("+'");
		}
		
		html.append("&quot; title=&quot;").append(title).append("&quot;");//href end
		
		// Clickable buttons get the shared class and call their function with the anchor as this.
		// JUMP buttons open in a new window. Any other button is a plain link.
		if(button.clickable()){
			html.append(" class=&quot;").append(btncls).append("&quot;");
			html.append(" onclick=&quot;return ").append(funName).append(".call(this);&quot;");//event function
		}else if(button.getEventType()==ButtonEventType.JUMP){
			html.append(" target=&quot;_blank&quot;");//jump page
		}
		html.append("&gt;").append(name).append("&lt;/a&gt;&nbsp;';");
	}
	
	/**
	 * The function first declares __grid with the grid id, then the button appends its own event
	 * code, given its body and the reload statement.
	 */
	private void _buttonEvent(StringBuilder js, GridButtonResolver button, String funName){
		js.append("function ").append(funName).append("(){var __grid='").append(id).append("';");
		button.event(js, button.getFunctionBody(), gridReload);
		js.append("}");
	}

	/**
	 * Each toolbar entry gets a fresh element id, and the click binding in the block buffer
	 * targets it. A name with a body defines a named function in the script and passes that name.
	 * A name without a body passes only the name. No name inlines an anonymous function.
	 */
	private void buildToolbar(GridToolbarResolver button, InternalHtmlInfo html) {
		
		String bid = IdGenerator.fixed();
		
		String funName = button.getFunctionName();
		
		StringBuilder block = html.getBlock();
		
		block.append("jQuery('#").append(bid).append("').click(");
		
		if(StringHelper.isNotEmpty(funName)){
			if(StringHelper.isNotEmpty(button.getFunctionBody())){
				StringBuilder js = html.getScript();
				js.append("function ").append(funName);
				_toolbarEvent(js, button);
			}
			block.append(funName);
		}else{
			_toolbarEvent(block.append("function"), button);
		}
		
		block.append(");");
		
		// The button markup receives the same id that the click binding uses.
		button.button(html.getHtml(), bid);
	}
	
	/**
	 * Writes from "(){" onward, so the caller must already have written "function" or "function
	 * name".
	 */
	private void _toolbarEvent(StringBuilder js, GridToolbarResolver button){
		js.append("(){var __grid='").append(id).append("';");
		
		__parseData(button, js);
		
		button.event(js, button.getFunctionBody(), gridReload);
		
		js.append('}');
	}
	
	private void __parseData(GridToolbarResolver button, StringBuilder js){
		GridSelectedType selectedType = button.getSelectedType();
		// MULTIPLE and SINGLE read the selection through the __multiple or __single plugin calls.
		// Any other type starts from an empty __data object and appends the body directly.
		if(selectedType == GridSelectedType.MULTIPLE){
			multipleSelect(js, button, button.getButtonStatus());
		}else if(selectedType == GridSelectedType.SINGLE){
			singleSelect(js, button, button.getButtonStatus());
		}else{
			js.append("var __data={};");
			String body = button.getFunctionBody();
			if(null != body){
				js.append(body);
			}
		}
	}
	
	public void singleSelect(StringBuilder js, BaseButtonResolver button, GridButtonStatus status){
		__parseData("__single", js, button, status);
	}
	
	public void multipleSelect(StringBuilder js, BaseButtonResolver button, GridButtonStatus status){
		__parseData("__multiple", js, button, status);
	}
	
	private void __parseData(String fun, StringBuilder js, BaseButtonResolver button, GridButtonStatus buttonStatus){
		// For example, id g1, type datagrid, name Delete, property state and status [1,2] produce
		// var __data=jQuery('#g1').__single('datagrid','Delete','state',[1,2]);if(!__data){return
		// false;}. A falsy result ends the handler.
		js.append("var __data=jQuery('#").append(id).append("').");
		js.append(fun).append("('").append(gridType).append("','").append(button.getName()).append('\'');
		if (null != buttonStatus && buttonStatus.ckeckStatus()) {
			int[] status = buttonStatus.getStatus();
			js.append(",'").append(buttonStatus.getProperty());
			js.append("',[").append(status[0]);
			for (int i = 1; i < status.length; i++) {
				js.append(",").append(status[i]);
			}
			js.append(']');
		}
		js.append(");if(!__data){return false;}");
	}

	/**
	 * Entries sort by ascending ordinal, and setting valid to false keeps an entry out of the
	 * header entirely.
	 */
	protected abstract class BaseColumn implements Comparable<BaseColumn> {
		protected int ordinal = 0;

		@Override
		public int compareTo(BaseColumn o) {
			return ordinal - o.ordinal;
		}

		protected abstract void toColumn(StringBuilder col);
		
		protected boolean valid = true;
	}

	protected class GridColumnGroup extends BaseColumn {
		protected ColumnGroup columnGroup;

		protected GridColumnGroup(ColumnGroup columnGroup) {
			this.columnGroup = columnGroup;
			this.ordinal = columnGroup.ordinal();
		}

		protected List<GridColumn> columns = new ArrayList<GridColumn>();

		@Override
		protected void toColumn(StringBuilder col) {
			// The group's cell spans its member count, so 3 members give colspan='3'. The members
			// themselves are written into the second row.
			col.append("<th colspan='").append(columns.size());
			col.append("'>").append(columnGroup.value()).append("</th>");
		}

	}

	/**
	 * Renders one header cell from its AsColumn settings; grouped columns are rendered only
	 * through their group's second row.
	 */
	protected class GridColumn extends BaseColumn {
		protected String field;
		protected AsColumn asColumn;
		protected GridColumnGroup group;

		protected GridColumn(AsColumn asColumn, String field) {
			this.field = field;
			this.asColumn = asColumn;
			if (null != asColumn) {
				this.ordinal = asColumn.ordinal();
			}
		}

		@Override
		protected void toColumn(StringBuilder col) {
			col.append("<th");
			
			/* 处理跨行，如果是分组列，则不必在此处理，这里只处理普通列 */
			if(null == group && null != groups && !groups.isEmpty()){
				if(asColumn.frozen()){
					if(hasFrozenGroup){
						col.append(" rowspan='2'");
					}
				}else{
					if(hasColumnGroup){
						col.append(" rowspan='2'");
					}
				}
			}
			
			// Each option opens a quote that the next option closes. For example: field:'name',
			// sortable:'true', align:'left', width:100.
			col.append(" data-settings=\"field:'").append(field);
			if (asColumn.sortable()) {
				col.append("', sortable:'true");
			}
			col.append("', align:'").append(asColumn.align());
			
			if (StringHelper.isNotEmpty(asColumn.formatter())) {
				col.append("', formatter:'").append(asColumn.formatter());
			}

			if (StringHelper.isNotEmpty(asColumn.editor())) {
				col.append("', editor:'").append(asColumn.editor());
				
				// Any rendered editor marks the grid as row-editable.
				rowEditable = true;
			}

			if (StringHelper.isNotEmpty(asColumn.styler())) {
				col.append("', styler:'").append(asColumn.styler());
			}

			if (StringHelper.isNotEmpty(asColumn.sorter())) {
				col.append("', sorter:'").append(asColumn.sorter());
			}

			if (asColumn.width() > 0) {
				col.append("', width:").append(asColumn.width());
			}

			col.append("\">");
			
			// The label falls back from AsColumn.name() to the ResetProperty name, then to the
			// field name itself.
			String name = null;
			if(StringHelper.isEmpty(name)){
				name = asColumn.name();
			}
			if(StringHelper.isEmpty(name)){
				ResetProperty pr = uiDescriptor.getPropertyReseter(field);
				if(null != pr){
					name = pr.name();
				}
			}
			if(StringHelper.isEmpty(name)){
				name = field;
			}
			col.append(name).append("</th>");
		}
	}
}
