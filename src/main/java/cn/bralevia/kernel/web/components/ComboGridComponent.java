/*
 * Combo grid variant of the combo base, rendered as bupgridcombo. Its columns come from the
 * annotation's columns in the constructor and, once the loader exists, from every loader property
 * carrying ComboGridColumn. When search expressions are declared, parser first writes a toolbar of
 * labelled inputs and a search button whose click reloads the grid with the entity id and those
 * inputs' values, then hands over to the inherited parser. initComponentAttribute emits the
 * columns, the toolbar reference, and the paging and sorting options.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.annotations.QueryExpression;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.expression.IExpressionResolver;
import cn.bralevia.kernel.expression.StandardExpressionParser;
import cn.bralevia.kernel.expression.resolver.BaseExpressionResolver;
import cn.bralevia.kernel.expression.results.RequestExpressionValue;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.components.AsComboGrid;
import cn.bralevia.kernel.web.annotations.components.ComboGridColumn;
import cn.bralevia.kernel.web.handlers.loader.ComboAutoLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.ComboGridAutoLoaderHandler;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

import java.util.ArrayList;
import java.util.List;

/**
 * @see AsComboGrid
 */
public class ComboGridComponent extends AbstractComboComponent {

	private final AsComboGrid com;
	/**
	 * Id of the search toolbar; it stays null without search expressions, which suppresses the
	 * toolbar option.
	 */
	private String toolbar;
	public ComboGridComponent(ComponentPropertyParser property, UIPropertyAccessor accessor, AsComboGrid asComboGrid) {
		super("bupgridcombo", asComboGrid.value(), property, accessor, asComboGrid.reload());
		this.com = asComboGrid;
		for(int i = 0; i < com.columns().length; i++){
			columns.add(new ComboColumn(com.columns()[i]));
		}
	}
	
	@Override
	protected ComboAutoLoaderHandler builderHandler(StandardAutoManager builderInitializer, AutoDataLoader autoLoader) throws Throwable {
		// The loader is built with or without the annotation's query class; its properties then
		// add columns after those taken from the annotation.
		final Class<?> qc = com.queryClass();
		final ComboGridAutoLoaderHandler cgalh;
		if(null != qc){
			cgalh = new ComboGridAutoLoaderHandler(builderInitializer, qc, autoLoader, accessor.getField());
		}else{
			cgalh = new ComboGridAutoLoaderHandler(builderInitializer, autoLoader, accessor.getField());
		}
		for(ObjectPropertyAccessor property:cgalh.proterties()){
			ComboGridColumn column = property.getAnnotation(ComboGridColumn.class);
			if(null != column){
				columns.add(new ComboColumn(property, column));
			}
		}
		return cgalh;
	}

	private class ComboColumn implements Comparable<ComboColumn>{
		private final ComboGridColumn column;
		private final String name;
		ComboColumn(ComboGridColumn column){
			this.name = column.field();
			this.column = column;
		}
		ComboColumn(ObjectPropertyAccessor property, ComboGridColumn column){
			this.name = property.getName();
			this.column = column;
		}
		@Override
		public int compareTo(ComboColumn o) {
			// Higher ordinal sorts first: ordinals 1 and 3 give 3 - 1 = 2, placing the ordinal-3
			// column ahead.
			return o.column.ordinal() - column.ordinal();
		}
		
	}
	
	/**
	 * Kept in insertion order: annotation columns first, then loader-property columns.
	 */
	private List<ComboColumn> columns = new ArrayList<>();
	
	@Override
	protected void parser(UIPropertyBuilder builder) throws Exception {
		if(com.searchs().length > 0){
    		StringBuilder html = builder.getInitHtml();
    		StringBuilder js = builder.getInitBlock();
    		toolbar = IdGenerator.fixed();
    		String btnid = IdGenerator.fixed();
    		html.append("<div id='").append(toolbar).append("'>");
    		js.append("jQuery('#").append(btnid).append("').click(function(){jQuery('#").append(componentId);
    		js.append("').bupgridcombo('grid').bupgrid('load', {id:jQuery('#").append(builder.getEntityId()).append("').val()");
    		// Needs the handler set in initComponent from an AutoDataLoader; without that
    		// annotation handler is null here.
    		StandardExpressionParser eParser = handler.getExpressionParser();
    		// For each SOPTION expression this adds a label with text args[1] and an input with a
    		// fresh id, adds an 'id:value' entry to the load parameters being written into js, and
    		// binds the expression to the request value under that id.
    		IExpressionResolver expressionResolver = new BaseExpressionResolver("SOPTION"){
    			@Override
    			protected void _internalResolver(StandardExpressionParser seParser, String[] args) throws Exception{
				    String soId = IdGenerator.fixed();
    				html.append("<label for='").append(soId);
				    html.append("'>").append(args[1]);
				    html.append("</label><input id='").append(soId)
				    .append("' type='text'/>");
				    js.append(',').append(soId).append(":jQuery('#").append(soId).append("').val()");
				    seParser.value(new RequestExpressionValue(seParser, soId));
    			}
    		};
    		for(QueryExpression so : com.searchs()){
    			eParser.addExpression(so, expressionResolver);
    		}
    		// The button closes the toolbar div; the '});' below closes the load parameter object
    		// and the click function, returns false to cancel the link's default action, and turns
    		// the link into a bupabutton.
    		html.append("<a href='javascript:return void(null);' id='").append(btnid).append("' data-settings=\"iconClassname:'icon-search',flat:true\">查找</a></div>");
    		js.append("});return false;}).bupabutton();");
    	}
    	super.parser(builder);
	}
	
	@Override
	protected void initComponentAttribute(StringBuilder js, UIPropertyBuilder builder) {
		super.initComponentAttribute(js, builder);
		if(StringHelper.isNotEmpty(toolbar)) js.append(",toolbar:'#").append(toolbar).append("'");
		// E.g. column field 'code', title 'No', width 150 becomes
		// {field:'code',title:'No',width:150}; title is always written, while align, sortable and
		// width appear only when set.
		js.append(",columns:[[");
		boolean first = true;
		for(ComboColumn cc : columns){
			ComboGridColumn cgc = cc.column;
			if(first) first = false;
			else js.append(',');
			//{field:'codenumber', title:'公文编号', width:150, align:'center',},
			js.append("{field:'").append(cc.name).append('\'');
			addAttribute(js, "title", cgc.title());
			if(StringHelper.isNotEmpty(cgc.align())) addAttribute(js, "align", cgc.align());
			if(cgc.sortable()) js.append(",sortable:true");
			if(cgc.width() > 0) addAttribute(js, "width", cgc.width());
			js.append('}');
		}
		js.append("]]");
		if(com.rownumbers()) js.append(",rownumbers:true");
		if(com.pagination()){
			js.append(",pagination:true");
			if(com.pageSize() > 0) addAttribute(js, "pageSize", com.pageSize());
			if(StringHelper.isNotEmpty(com.pageList())) addAttribute(js, "pageList", com.pageList());
		}
		if(com.panelWidth() > 0) addAttribute(js, "panelWidth", com.panelWidth());
		// The annotation's sortName is emitted under the option name sortField.
		if(StringHelper.isNotEmpty(com.sortName())) addAttribute(js, "sortField", com.sortName());
		if(StringHelper.isNotEmpty(com.sortOrder())) addAttribute(js, "sortOrder", com.sortOrder());
		js.append(",fitColumns: true");
	}
	private void addAttribute(StringBuilder js, String name, String value){
		js.append(',').append(name).append(":'").append(value).append('\'');
	}
	private void addAttribute(StringBuilder js, String name, int value){
		js.append(',').append(name).append(":").append(value);
	}
	@Override
	protected void initInputAttribute(StringBuilder html, StringBuilder settings, UIPropertyBuilder builder) {
		// idField and textField are appended with a leading ', ', after whatever the base wrote
		// into settings.
		super.initInputAttribute(html, settings, builder);
		settings.append(", idField:'").append(com.idField());
		settings.append("', textField:'").append(com.textField()).append("'");
	}

}
