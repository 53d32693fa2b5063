/*
 * Builds the markup and script for a data grid with an optional search form on top, an optional
 * west panel of trees or lists, and the grid in the centre. The constructors fix the pagination
 * mode and page size. __loader then reads the condition class: its annotated properties become
 * form items or west trees, its query expressions go to an ItemLoaderHandler, and the handler's
 * parameters are merged into queryParams. parse runs afterwards and consumes that state. It sorts
 * and lays out the items, writes the west panel and the grid, merges queryParams into
 * searchParameters, and defines the search function that reloads the grid. searchParameters is
 * shared with the inner WestBuilder, so parameters from west panels and from form items both reach
 * the same data function.
 */
package cn.bralevia.kernel.web.html.grid;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.QueryExpression;
import cn.bralevia.kernel.annotations.QueryExpressions;
import cn.bralevia.kernel.annotations.ResetProperty;
import cn.bralevia.kernel.descriptors.DescriptorFactory;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.descriptors.QueryDescriptor;
import cn.bralevia.kernel.descriptors.QueryPropertyAccessor;
import cn.bralevia.kernel.expression.QueryParameter;
import cn.bralevia.kernel.expression.StandardExpressionParser;
import cn.bralevia.kernel.expression.results.RequestExpressionValue;
import cn.bralevia.kernel.query.PageCondition;
import cn.bralevia.kernel.query.SearchCondition;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.services.SearchService;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.SecondaryWorkspace;
import cn.bralevia.kernel.web.annotations.AjaxTreeLoader;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.components.EnumSelector;
import cn.bralevia.kernel.web.annotations.condition.ConditionContent;
import cn.bralevia.kernel.web.annotations.condition.ConditionStyle;
import cn.bralevia.kernel.web.annotations.condition.ConditionTree;
import cn.bralevia.kernel.web.annotations.condition.ConditionUI;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.DetailView;
import cn.bralevia.kernel.web.annotations.grid.GroupView;
import cn.bralevia.kernel.web.annotations.grid.PaginationType;
import cn.bralevia.kernel.web.handlers.ExecutableHandler;
import cn.bralevia.kernel.web.handlers.loader.ComboAutoLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.ComboBoxAutoLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.ComboGridAutoLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.ComboTreeAjaxAutoLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.ComboTreeAutoLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.ItemLoaderHandler;
import cn.bralevia.kernel.web.html.AbstractHtmlBuilder;
import cn.bralevia.kernel.web.html.HtmlBuilder;
import cn.bralevia.kernel.web.html.InternalHtmlInfo;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 数据表格定义
 */
public class DatagridBuilder extends StandardGridBuilder implements HtmlBuilder, SecondaryWorkspace {

	/**
	 * ConditionStyle of the condition class, read in __loader. When its value is positive it sets
	 * the number of form columns per row. It stays null when there is no condition class.
	 */
	private ConditionStyle conditionObject;

	private static final int DEFAULT_COLUMN_SIZE = 3;

	/**
	 * Shared with westBuilder. It is filled by west panel additions, by form items in parse, and
	 * by queryParams not already matched, then handed to _parseDataFunction.
	 */
	private final List<QueryParameter> searchParameters = new ArrayList<>();

	private final WestBuilder westBuilder;

	/**
	 * Without an AsDataGrid annotation the grid pages with 20 rows and has no condition class.
	 */
	public DatagridBuilder(ObjectDescriptor descriptor, StandardAutoManager initializer) throws Exception {
		super("bupgrid", null, descriptor, initializer);
		this.westBuilder = new WestBuilder(html, searchParameters);
		__init();
	}

	public DatagridBuilder(ObjectDescriptor descriptor, StandardAutoManager initializer, final InternalHtmlInfo html) throws Exception {
		super("bupgrid", null, descriptor, initializer, html);
		this.westBuilder = new WestBuilder(html, searchParameters);
		__init();
	}

	public DatagridBuilder(final AsDataGrid datagrid, ObjectDescriptor descriptor, StandardAutoManager initializer)
			throws Exception {
		super("bupgrid", datagrid.value(), descriptor, initializer);
		this.westBuilder = new WestBuilder(html, searchParameters);
		__init(datagrid);

	}

	public DatagridBuilder(final AsDataGrid datagrid, ObjectDescriptor descriptor, StandardAutoManager initializer,
			final InternalHtmlInfo html) throws Exception {
		super("bupgrid", datagrid.value(), descriptor, initializer, html);
		this.westBuilder = new WestBuilder(html, searchParameters);
		__init(datagrid);
	}

	/**
	 * Page size fallback when the annotation gives none: PAGINATION with 0 becomes 20, SCROLLVIEW
	 * with -1 becomes 50, and NONE keeps the value unchanged.
	 */
	private void __init(final AsDataGrid datagrid) {
		this.pagination = datagrid.pagination();
		this.pageSize = datagrid.pageSize();
		this.conditionClass = datagrid.condition();
		// Object.class marks "no condition class". It is turned into null so the null checks in
		// __loader pick the built-in condition types.
		if (conditionClass.equals(Object.class)) {
			conditionClass = null;
		}
		this.idField = datagrid.idField();
		if (pagination != PaginationType.NONE && pageSize <= 0) {
			if (pagination == PaginationType.PAGINATION) {
				pageSize = 20;
			} else if (pagination == PaginationType.SCROLLVIEW) {
				pageSize = 50;
			}
		}
	}

	private void __init() {
		this.pagination = PaginationType.PAGINATION;
		this.pageSize = 20;
		this.conditionClass = null;
	}

	/**
	 * Picks the condition type and collects search fields. Without a condition class the name is
	 * the base name and the type is SearchCondition (no pagination) or PageCondition. With one,
	 * the name gains '_' plus the class's simple name, for example grid_UserQuery. Each property
	 * with ConditionContent becomes a form item; otherwise a ConditionTree on it becomes a west
	 * tree.
	 */
	@Override
	protected <E extends Persistable> ExecutableHandler __loader(final SearchService<E> searchService,
			AnnotatedElement aEle) throws Exception {
		Class<?> cc = conditionClass;
		if (null == cc) {
			this.name = super.getName();
			if (pagination == PaginationType.NONE) {
				cc = SearchCondition.class;
			} else {
				cc = PageCondition.class;
			}
		} else {
			QueryDescriptor descriptor = DescriptorFactory.queryDescriptor(cc);
			this.name = super.getName() + '_' + descriptor.getSimpleName();
			this.conditionObject = descriptor.getAnnotation(ConditionStyle.class);
			for (QueryPropertyAccessor qpd : descriptor.properties()) {
				ConditionContent content = qpd.getAnnotation(ConditionContent.class);
				if (null != content) {
					_parseConditionContent(qpd, content);
				} else {
					ConditionTree tree = qpd.getAnnotation(ConditionTree.class);
					if (null != tree) {
						// Tree title fallback order: tree.name, then the ResetProperty name, then
						// the query property name.
						String name = tree.name();
						if (StringHelper.isEmpty(name)) {
							ResetProperty pr = qpd.getPropertyReseter();
							if (null != pr) {
								name = pr.name();
							}
							if (StringHelper.isEmpty(name)) {
								name = qpd.queryProperty();
							}
						}
						westBuilder.tree(name, __parseTree(qpd, tree.value()), qpd.getName(), tree.width());
					}
				}
			}
		}
		Class<?> uiClass = uiDescriptor.toClass();
		// Query expressions are collected from the element, the UI class and the condition class.
		// Each equality check skips a source that is the same object as aEle, so its annotations
		// are not added twice.
		final ItemLoaderHandler handler = new ItemLoaderHandler(searchService, uiClass, cc, aEle);
		_parseExpression(handler, aEle);
		if (!aEle.equals(uiClass)) {
			_parseExpression(handler, uiClass);
		}
		if (null != conditionClass && !aEle.equals(conditionClass)) {
			_parseExpression(handler, conditionClass);
		}
		// Each predefined parameter becomes an equality expression bound to a request value whose
		// key has dots replaced by underscores. For example, dept.id gives x.dept.id=? reading
		// dept_id.
		if (null != queryParams) {
			StandardExpressionParser epar = handler.getExpressionParser();
			for (QueryParameter qp : queryParams) {
				String name = qp.getName();
				String pn = "x." + name + "=?";
				epar.expression(pn);
				epar.value(new RequestExpressionValue(epar, name.replace('.', '_'), qp.getParameterType()));
			}
		}
		// The handler's parameters are appended to queryParams, which is created when still null,
		// so parse later merges them into the search parameters.
		List<QueryParameter> qps = handler.getParameters();
		if (!qps.isEmpty()) {
			if (null == queryParams) {
				queryParams = new ArrayList<>(2);
			}
			queryParams.addAll(qps);
		}
		return handler;
	}

	/**
	 * Accepts both the single QueryExpression annotation and the QueryExpressions container on the
	 * same element.
	 */
	private void _parseExpression(final ItemLoaderHandler handler, AnnotatedElement aEle) throws Exception {
		QueryExpression ce = aEle.getAnnotation(QueryExpression.class);
		if (null != ce) {
			handler.addExpression(ce);
		}
		QueryExpressions ces = aEle.getAnnotation(QueryExpressions.class);
		if (null != ces) {
			for (QueryExpression e : ces.value()) {
				handler.addExpression(e);
			}
		}
	}

	@Override
	protected void parseGridAttrs(StringBuilder gattrs) {
	}

	/**
	 * After the base attributes, row numbers are always shown. Scrollview puts its settings on the
	 * element's data-settings instead of gridAttribute and excludes custom views. Otherwise a
	 * DetailView takes precedence over a GroupView, and at most one of them is applied.
	 */
	@Override
	protected void initGridAttribute(final InternalHtmlInfo html, final StringBuilder gridAttribute) {
		super.initGridAttribute(html, gridAttribute);
		boolean customizeView = true;
		gridAttribute.append(", showRownum:true");
		if (pagination == PaginationType.PAGINATION) {
			gridAttribute.append(", showPagebar:true, pageSize:").append(pageSize);
		} else if (pagination == PaginationType.SCROLLVIEW) {
			customizeView = false;
			html.includes("<script type='text/javascript' src='").append(html.path("/res/js/plugins/datagrid-scrollview.js")).append("'></script>");
			html.append(" data-settings=\"view:'scrollview', pageSize:'").append(pageSize).append("'\"");
		} else {
			gridAttribute.append(", showPagebar:false");
		}
		if (customizeView) {
			DetailView detailView = uiDescriptor.getAnnotation(DetailView.class);
			if (null != detailView) {
				html.includes("<script type='text/javascript' src='").append(html.path("/res/js/plugins/datagrid-detailview.js")).append("'></script>");
				customizeView = false;
				gridAttribute.append(",detailFormatter:function(rowIndex, rowData){return ");
				gridAttribute.append(detailView.value()).append("},view:'detailview'");
			}
		}
		if (customizeView) {
			GroupView groupView = uiDescriptor.getAnnotation(GroupView.class);
			if (null != groupView) {
				html.includes("<script type='text/javascript' src='").append(html.path("/res/js/plugins/datagrid-groupview.js")).append("'></script>");
				customizeView = false;
				gridAttribute.append(",view:'groupview',groupField:'").append(groupView.groupField());
				gridAttribute.append("',groupFormatter:function(value, rows){return ");
				String formatter = groupView.groupFormatter();
				// An empty group formatter makes the group header show the raw group value.
				if (formatter.isEmpty()) {
					gridAttribute.append("value");
				} else {
					gridAttribute.append(formatter);
				}
				gridAttribute.append(";}");
			}

		}
	}

	/**
	 * Returns null when there are no toolbar items. Otherwise it wraps them in a div with a
	 * generated id, adds script turning its links into flat buttons, and returns that id.
	 */
	@Override
	protected String parseToolbar(final InternalHtmlInfo html) {
		if (!toolbar.isEmpty()) {
			String tid = IdGenerator.fixed();
			html.block("jQuery('#").append(tid).append(" a').bupabutton({flat:true});");
			html.append("<div id='").append(tid).append("'>");
			initToolbar(html);
			html.append("</div>");
			return tid;
		}
		return null;
	}

	/**
	 * Builds one th/td form cell for a property. The label falls back from content.value to the
	 * ResetProperty name to the query property. Options come from OptionArray, or from
	 * ResetProperty options when OptionArray is absent or empty.
	 */
	private void _parseConditionContent(final QueryPropertyAccessor qpd, final ConditionContent content)
			throws Exception {
		String propertyName = qpd.getName();
		String name = content.value();
		OptionArray ops = qpd.getAnnotation(OptionArray.class);
		ResetProperty rn = qpd.getPropertyReseter();
		if (null != rn) {
			if (StringHelper.isEmpty(name)) {
				name = rn.name();
			}
			if (null == ops || ops.value().length == 0) {
				ops = rn.options();
			}
		}
		if (StringHelper.isEmpty(name)) {
			name = qpd.queryProperty();
		}
		String[] options = null;
		int offset = 0;
		if (null != ops && ops.value().length > 0) {
			options = ops.value();
			offset = ops.offset();
		}
		int hw = content.headWidth();
		ConditionItem con = new ConditionItem(content.ordinal());
		// The element id is the property name followed by the grid id, for example name plus g1
		// gives nameg1.
		con.comId = propertyName + id;
		con.comName = propertyName;
		con.item.append("<th align='right'");
		if (hw > 0) {
			con.item.append(" style='width:").append(hw).append("px;'");
		}
		int col = content.colspan();
		if (col > 0) {
			// The header cell gets colspan col*2+1, so col 1 gives colspan='3'. con.colspan
			// records col so parse can advance its column counter by it.
			con.item.append(" colspan='").append(col * 2 + 1).append('\'');
			con.colspan = col;
		}
		con.item.append('>').append(name).append("：</th><td");
		if (content.width() > 0) {
			con.item.append(" style='width:").append(content.width()).append("px;'");
		}
		con.item.append('>');
		// Enum choices come from the enum's static values() and the getter named by textProperty,
		// both found by reflection. The option value is toString() and the text is the getter
		// result cast to String. Reflection errors are printed and rethrown.
		final EnumSelector es = qpd.getAnnotation(EnumSelector.class);
		if (null != es) {
			try {
				Class<?> cls = es.value();
				Method m = cls.getMethod("values");
				Method t = cls.getMethod(es.textProperty());
				Object vs[] = (Object[]) m.invoke(null);
				con.item.append("<select id='").append(con.comId).append("' name='").append(con.comName)
						.append("'><option value=''>--请选择--</option>");
				for (Object v : vs) {
					con.item.append("<option value='").append(v.toString()).append("'>")
							.append((String) t.invoke(v)).append("</option>");
				}
				con.item.append("</select>");
				con.getter();
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		} else {
			// Editor choice order: explicit options give a select, primitive boolean gives a
			// checkbox, Boolean gives a three-way select, and anything else gives a text input
			// possibly enhanced by a component.
			if (null != options) {
				con.selector(options, offset);
			} else if (qpd.is(boolean.class)) {
				con.checkbox();
			} else if (qpd.is(Boolean.class)) {
				con.selector();
			} else {
				con.input("text");
				ConditionUI cui = content.ui();
				// With no named UI, Date and numeric properties get a date or number component
				// read via getValue. Other properties are read with val().
				if (cui == ConditionUI.NONE) {
					if (qpd.is(Date.class)) {
						con.component(html.getBlock(), "bupdateinput");
					} else if (qpd.is(int.class, long.class, double.class, float.class, Integer.class, Long.class,
							Double.class, Float.class)) {
						con.component(html.getBlock(), "bupnuminput");
					} else {
						con.getter();
					}
				} else {
					// A named UI writes its initialisation script with a url taken from a
					// registered loader handler or from content.value. The value is then read
					// through that component's getValue.
					String componentName = cui.getComponent();
					html.block("$('#").append(con.comId).append("').").append(componentName).append("({");
					if (cui == ConditionUI.COMBOTREE) {
						html.block("url:'").append(__parseTree(qpd, content.value())).append('\'');
					} else if (cui == ConditionUI.COMBOBOX) {
						html.block("url:'").append(__parseItem(qpd, content)).append("',valueField:'id'");
					} else if (cui == ConditionUI.COMBOGRID) {
						html.block("url:'").append(__parseGrid(qpd, content)).append('\'');
					}
					html.block("});\n");
					con.getter(componentName);
				}
			}
		}
		con.item.append("</td>");
		// Items are kept in insertion order here and sorted by ordinal in parse.
		items.add(con);
	}

	/**
	 * 查询条件项
	 * 
	 */
	private class ConditionItem implements Comparable<ConditionItem> {
		/**
		 * Markup of one search field cell. param is the script expression that reads the field's
		 * value and is set by one of the getter helpers.
		 */
		private StringBuilder item = new StringBuilder();
		private QueryParameter param;
		/**
		 * Extra columns taken by this item, added to the column counter in parse; 0 means one
		 * column.
		 */
		private int colspan = 0;
		private int ordinal;
		private String comId;
		private String comName;

		private ConditionItem(int ordinal) {
			this.ordinal = ordinal;
		}

		/**
		 * Ascending ordinal. Collections.sort is stable, so items with equal ordinals keep the
		 * order the properties were visited.
		 */
		@Override
		public int compareTo(final ConditionItem o) {
			return this.ordinal - o.ordinal;
		}

		/**
		 * Reads the raw element value with val().
		 */
		private void getter() {
			param = new QueryParameter(comName, "$('#" + comId + "').val()");
		}

		/**
		 * Reads the value through the named component's getValue method.
		 */
		private void getter(final String c) {
			param = new QueryParameter(comName, "$('#" + comId + "')." + c + "('getValue')");
		}

		/**
		 * Appends the component's initialisation call to the given script block and switches the
		 * getter to that component.
		 */
		private void component(StringBuilder block, String name) {
			block.append("$('#").append(comId).append("').").append(name).append("();");
			getter(name);
		}

		/**
		 * Option values start at offset: offset 1 with options A and B gives values 1 and 2. The
		 * leading empty option means no filter.
		 */
		private void selector(String[] options, int offset) {
			item.append("<select id='").append(comId).append("' name='").append(comName)
					.append("'><option value=''>--请选择--</option>");
			int len = options.length;
			for (int i = 0; i < len; i++) {
				item.append("<option value='").append(i + offset).append("'>").append(options[i]).append("</option>");
			}
			item.append("</select>");
			getter();
		}

		/**
		 * Adds markup only; callers decide how the value is read.
		 */
		private void input(String type) {
			item.append("<input name='").append(comName).append("' id='").append(comId).append("' type='").append(type)
					.append("'/>");
		}

		private void checkbox() {
			input("checkbox");
			getter();
		}

		/**
		 * The three-way choice maps the empty value to no filter and true or false to the flag.
		 */
		private void selector() {
			item.append("<select id='").append(comId).append("' name='").append(comName);
			item.append("'><option value=''>--全部--</option>");
			item.append("<option value='true'>是</option>");
			item.append("<option value='false'>否</option>");
			item.append("</select>");
			getter();
		}
	}

	/**
	 * Returns the name set by __loader; null if __loader has not run.
	 */
	@Override
	public String getName() {
		return name;
	}

	private String name;

	private PaginationType pagination;
	private int pageSize;

	/**
	 * Lays out the form and grid, and returns whether a border layout was used. Form height is
	 * rows*28+10, with rows = (len-1)/c+1; for example 4 items in 3 columns give 2 rows and 66px.
	 */
	@Override
	public boolean parse() throws Exception {
		Collections.sort(items);
		String lid = null;
		int len = items.size();
		if (len > 0) {
			lid = IdGenerator.fixed();
			int c = DEFAULT_COLUMN_SIZE, i = 0;
			if (null != conditionObject && conditionObject.value() > 0) {
				c = conditionObject.value();
			}
			html.append("<div data-settings=\"fit:true\" id='").append(lid)
					.append("'><div style='height:");
			html.append(((len - 1) / c + 1) * LINE_HEIGHT + LINE_PADDING);
			html.append("px;padding:3px;margin:0px;background:#fafafa;' data-settings=\"zone:'north',border:false,fit:false\"><table>");
			while (true) {
				html.append("<tr>");
				// Row filling with c=3 and colspan 0: j reaches 0, 1 and 2 and the row breaks at
				// j>=c-1, so three items per row. A full row that is not the last gets one empty
				// td matching the search button column.
				for (int j = 0;; j++) {
					if (i < len) {
						final ConditionItem item = items.get(i);
						searchParameters.add(item.param);
						html.append(item.item);
						i++;
						j += item.colspan;
					} else {
						// When items run out mid-row, the remaining columns get empty th/td pairs.
						// Then the row ends with the search link, which calls the search function.
						for (; j < c; j++) {
							html.append("<td></td><td></td>");
						}
						break;
					}
					if (j >= c - 1) {
						break;
					}
				}
				if (i < len) {
					html.append("<td></td></tr>");
					continue;
				}
				String sid = IdGenerator.fixed();
				html.append("<td><a href='javascript:void(null);' id='").append(sid).append("'>搜索</a></td></tr>");
				html.block("jQuery('#").append(sid)
						.append("').bupabutton({iconClassname:'icon_search', flat:true}).click(")
						.append(westBuilder.functionName).append(");");
				html.append("</table></div>");
				break;
			}
		}
		// If the west panel writes anything and no form opened the layout div, it is opened now so
		// the grid can sit in the centre zone.
		if (westBuilder.parse()) {
			if (lid == null) {
				lid = IdGenerator.fixed();
				html.append("<div data-settings=\"fit:true\" id='").append(lid).append("'>");
			}
		}
		// A layout is needed when either the form or the west panel exists; otherwise the grid is
		// written bare.
		boolean needLayout = null != lid;
		if (needLayout) {
			html.append("<div data-settings=\"zone:'center',border:false, fit:false\">");
			__parse(html);
			html.append("</div></div>");
			html.block("jQuery('#").append(lid).append("').bupborderlayout();");
		} else {
			__parse(html);
		}
		// A queryParam is added only if check returns false against every existing search
		// parameter; the labelled continue skips to the next one.
		if (null != queryParams) {
			nextParam: for (QueryParameter qp : queryParams) {
				for (QueryParameter tqp : searchParameters) {
					if (qp.check(tqp)) {
						continue nextParam;
					}
				}
				searchParameters.add(qp);
			}

		}
		// The search function reloads the grid with the data function's result. The same name is
		// used by the search button, tree onSelect and list clicks.
		StringBuilder script = _parseDataFunction(html, searchParameters);
		script.append("function ").append(westBuilder.functionName).append("(){jQuery('#").append(id).append("').")
				.append(gridType).append("('reload', ").append(_dataFunction).append("()); return false;};");
		return needLayout;
	}

	/**
	 * With AutoDataLoader a combogrid loader handler is registered with the manager and its url is
	 * used; otherwise the path built from content.value is used.
	 */
	private String __parseGrid(final QueryPropertyAccessor qpd, final ConditionContent content) throws Exception {
		AutoDataLoader adl = qpd.getAnnotation(AutoDataLoader.class);
		if (null != adl) {
			ComboGridAutoLoaderHandler handler = new ComboGridAutoLoaderHandler(manager, adl, qpd.getField());
			manager.register(handler);
			return handler.getUrl();
		}
		return path(content.value());
	}

	private String __parseItem(final QueryPropertyAccessor qpd, final ConditionContent content) throws Exception {
		AutoDataLoader adl = qpd.getAnnotation(AutoDataLoader.class);
		if (null != adl) {
			ComboBoxAutoLoaderHandler handler = new ComboBoxAutoLoaderHandler(manager, adl, qpd.getField());
			manager.register(handler);
			return handler.getUrl();
		}
		return path(content.value());
	}

	/**
	 * With AutoDataLoader the handler is the Ajax tree variant when AjaxTreeLoader is present,
	 * else the plain tree variant. Without it, defaultUrl goes through path.
	 */
	private String __parseTree(QueryPropertyAccessor qpd, final String defaultUrl) throws Exception {
		AutoDataLoader adl = qpd.getAnnotation(AutoDataLoader.class);
		if (null != adl) {
			ComboAutoLoaderHandler handler;
			if (qpd.isAnnotationPresent(AjaxTreeLoader.class)) {
				handler = new ComboTreeAjaxAutoLoaderHandler(manager, adl, qpd.getField());
			} else {
				handler = new ComboTreeAutoLoaderHandler(manager, adl, qpd.getField());
			}
			manager.register(handler);
			return handler.getUrl();
		}
		return path(defaultUrl);
	}

	/**
	 * The SecondaryWorkspace methods forward to westBuilder, so callers add west panels through
	 * the grid.
	 */
	@Override
	public void tree(String url, String id) {
		westBuilder.tree(url, id);
	}

	@Override
	public void setWidth(int width) {
		westBuilder.setWidth(width);
	}

	@Override
	public void add(String title, String content, int width, QueryParameter param, String... jss) {
		westBuilder.add(title, content, width, param, jss);
	}

	@Override
	public void list(String property, String modelName) {
		westBuilder.list(property, modelName);
	}

	/**
	 * Title and markup of one west panel section.
	 */
	public static class WestCondition {
		final String title;
		final String content;

		public WestCondition(String title, String content) {
			this.title = title;
			this.content = content;
		}
	}

	/**
	 * Collects west panel sections and writes them as one titled panel or as an accordion. It adds
	 * each section's value parameter to the shared list and writes its script.
	 */
	public class WestBuilder extends AbstractHtmlBuilder implements SecondaryWorkspace {

		private final static String EMPTY_TITLE = "";
		/**
		 * Grows by one slot only when full; size counts the used slots.
		 */
		private WestCondition[] wests = new WestCondition[1];
		private int size = 0;
		private int westWidth = 0;
		/**
		 * Generated name of the search function that the outer parse defines, so trees and lists
		 * can trigger a reload.
		 */
		private final String functionName = IdGenerator.fixed();
		private final List<QueryParameter> searchParams;

		public WestBuilder(InternalHtmlInfo html, List<QueryParameter> searchParams) {
			super(html);
			this.searchParams = searchParams;
		}

		/**
		 * Writes nothing and returns false when empty. One section becomes a titled panel; two or
		 * more become accordion panes.
		 */
		@Override
		public boolean parse() {
			if (size == 0) {
				return false;
			}
			html.append("<div data-settings=\"zone:'west',collapsible:false,fit:true\" style='width:")
					.append(westWidth).append("px;'");
			if (size == 1) {
				WestCondition wc = wests[0];
				html.append(" title='").append(wc.title).append("'>").append(wc.content);
			} else {
				String aid = IdGenerator.fixed();
				html.append(" border='false'><div id='").append(aid).append("' data-settings=\"fit:true\">");
				for (int i = 0; i < size; i++) {
					WestCondition wc = wests[i];
					html.append("<div title='").append(wc.title).append("'>").append(wc.content).append("</div>");
				}
				html.append("</div>");
				html.block("jQuery('#").append(aid).append("').bupaccordion({animate:false});");
			}
			html.append("</div>");
			return true;
		}

		@Override
		public void setWidth(int width) {
			// The width only grows: requests of 150, 200 and 180 leave 200.
			this.westWidth = Math.max(this.westWidth, width);
		}

		@Override
		public void add(String title, String content, int width, QueryParameter param, String... jss) {
			if (size + 1 - wests.length > 0) {
				wests = Arrays.copyOf(wests, wests.length + 1);
			}
			wests[size++] = new WestCondition(title, content);
			setWidth(width);
			this.searchParams.add(param);
			// Fragments are appended in order, so tree and list pass the pieces of one statement
			// as varargs.
			if (null != jss) {
				for (int i = 0; i < jss.length; i++) {
					html.block(jss[i]);
				}
			}
		}

		@Override
		public void tree(String url, String property) {
			// Default title is empty and default width is 200.
			tree(EMPTY_TITLE, url, property, 200);
		}

		/**
		 * The parameter reads the id of the selected tree node, or null when nothing is selected.
		 * Selecting a node reloads the grid.
		 */
		public void tree(String title, String url, String propertyName, int width) {
			String content = "<ul id='" + propertyName + "'></ul>";
			String dt = "jQuery('#" + propertyName + "').buptree('getSelected')";
			QueryParameter param = new ComponenetParameter(propertyName, dt, "id");
			add(title, content, width, param, "jQuery('#", propertyName, "').buptree({url:'", url,
					"',onSelect:", functionName, "});");
		}

		@Override
		public void list(String property, String modelName) {
			list(EMPTY_TITLE, property, modelName, 200);
		}

		/**
		 * The content is a template loop over the model list. Clicking an entry stores its hidden
		 * id under save_data_<property> and calls the search function; the parameter reads that
		 * stored value.
		 */
		public void list(String title, String property, String modelName, int widht) {
			String content = "<ul id='" + property + "'>#foreach($li in $" + modelName
					+ ")<li><a href='#'><input value='$li.id' type='hidden'/>$li.name</a></li>#end</ul>";
			QueryParameter param = new QueryParameter(property, "jQuery('#" + property
					+ "').data('save_data_" + property + "')");
			add(title, content, widht, param, "jQuery('#", property, " a').click(function(){jQuery('#", property,
					"').data('save_data_", property, "',jQuery('input', this).val());", functionName, "();return false;});");
		}
	}

	/**
	 * Pixel height of one form row; LINE_PADDING is added once for the whole form.
	 */
	private static final int LINE_HEIGHT = 28;
	private static final int LINE_PADDING = 10;
	/**
	 * Filled by _parseConditionContent; sorted, emitted and turned into search parameters by
	 * parse.
	 */
	private final List<ConditionItem> items = new ArrayList<ConditionItem>();
}
