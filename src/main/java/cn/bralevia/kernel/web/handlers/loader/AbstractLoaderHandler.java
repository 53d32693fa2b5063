/*
 * Runs a load request in three steps: execute builds a finder from the searcher, parseQuery
 * narrows it, and the subclass's __parseResult turns it into the response. The finder receives, in
 * order, the collected expressions, the query-parameter builder's conditions taken from the event
 * source, the event's own expressions, and then each AutoLoadFilter in array order. Expressions
 * gather in a StandardExpressionParser that the addExpression methods create on first use. The
 * filter array is set by parseFilter or defaultFilter, which subclasses call from their own
 * constructors once this constructor has set entityDescriptor.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.kernel.annotations.QueryExpression;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.expression.QueryParameter;
import cn.bralevia.kernel.expression.StandardExpressionParser;
import cn.bralevia.kernel.filters.AutoLoadFilter;
import cn.bralevia.kernel.filters.InitLoadFilter;
import cn.bralevia.kernel.filters.StandardAutoLoadFilter;
import cn.bralevia.kernel.support.ProxyEntityManager;
import cn.bralevia.kernel.support.searcher.Finder;
import cn.bralevia.kernel.support.searcher.ISearcher;
import cn.bralevia.kernel.support.searcher.StandardFinder;
import cn.bralevia.kernel.web.handlers.AbstractExecuteHandler;

import java.lang.reflect.AnnotatedElement;
import java.util.Collections;
import java.util.List;

public abstract class AbstractLoaderHandler extends AbstractExecuteHandler{
	/**
	 * Either the initialised StandardQueryParameterBuilder for the query class or
	 * IQueryParameterBuilder.EMPTY, whose query adds nothing and whose instance returns null.
	 */
	private final IQueryParameterBuilder parameter;
	protected StandardExpressionParser expressionParser;

	/**
	 * Stays null unless parseFilter or defaultFilter runs, and parseQuery then applies no filters.
	 */
	protected AutoLoadFilter[] filters;

	protected final ISearcher searcher;
	protected final EntityDescriptor entityDescriptor;
	
	protected final ProxyEntityManager entityManager;
	
	protected AbstractLoaderHandler(ISearcher searcher, ProxyEntityManager entityManager, Class<?> queryClass) throws Exception{
		super("ajax");
		StandardQueryParameterBuilder parameter = new StandardQueryParameterBuilder(queryClass, searcher);
		// The builder is initialised once here and shared by every request this handler serves.
		this.parameter = parameter.init();
		this.searcher = searcher;
		this.entityDescriptor = searcher.getEntityDescriptor();
		this.entityManager = entityManager;
	}
	
	protected AbstractLoaderHandler(ISearcher searcher, ProxyEntityManager entityManager) throws Exception{
		super("ajax");
		this.parameter = IQueryParameterBuilder.EMPTY;
		this.searcher = searcher;
		this.entityDescriptor = searcher.getEntityDescriptor();
		this.entityManager = entityManager;
	}
	
	/**
	 * With the default filter, StandardAutoLoadFilter takes slot 0 and the custom filters follow
	 * in declared order. For example, two classes plus the default give an array of 3. A filter
	 * class that cannot be created or initialised stops construction with an IllegalStateException.
	 */
	protected void parseFilter(
			boolean useDefaultFilter,
			Class<? extends InitLoadFilter>[] values,
			AnnotatedElement ele){
		int len = values.length;
		int i = 0;
		if(useDefaultFilter){
			this.filters = new AutoLoadFilter[len + 1];
			this.filters[i++] = new StandardAutoLoadFilter(entityDescriptor);
		}else{
			this.filters = new AutoLoadFilter[len];
		}
		// Each filter class needs a no-argument constructor; its init gets the annotated element
		// and the entity descriptor, and the filter that init returns is what gets stored.
		for(Class<? extends InitLoadFilter> val : values){
			try {
				InitLoadFilter ilf = val.newInstance();
				this.filters[i++] = ilf.init(ele, this.entityDescriptor);
			} catch (Throwable th) {
				throw new IllegalStateException("Cannot create load filter " + val.getName(), th);
			}				
		}
	}
	
	protected void defaultFilter(){
		this.filters = new AutoLoadFilter[]{new StandardAutoLoadFilter(entityDescriptor)};
	}
	
	/**
	 * Reads the parser without creating it, so before any addExpression call this returns an empty
	 * list.
	 */
	public List<QueryParameter> getParameters(){
		if(null != this.expressionParser){
			return this.expressionParser.getParameters();
		}
		return Collections.emptyList();
	}
	
	public StandardExpressionParser getExpressionParser() {
		__checked();
		return this.expressionParser;
	}
	
	public void addExpression(QueryExpression expression) throws Exception{
		__checked();
		this.expressionParser.addExpression(expression);
	}
	
	public void addExpression(String expression) throws Exception{
		__checked();
		this.expressionParser.addExpression(expression);
	}
	
	public void addExpression(String expression, String value) throws Exception{
		__checked();
		this.expressionParser.addExpression(expression, value);
	}
	
	/**
	 * Creates the parser lazily, so handlers that never add expressions keep it null, while
	 * getExpressionParser never returns null.
	 */
	private void __checked(){
		if(null == this.expressionParser){
			this.expressionParser = new StandardExpressionParser();
		}
	}
	
	protected abstract Object __parseResult(Finder f, ReadEvent e) throws Exception;

	/**
	 * Final, so every subclass keeps the build, narrow, shape order and changes buildFinder,
	 * parseQuery or __parseResult instead.
	 */
	public final Object execute(ReadEvent e) throws Exception {
		StandardFinder finder = this.buildFinder(e);
		this.parseQuery(finder, e);
		return this.__parseResult(finder, e);
	}
	
	/**
	 * The order matters to subclasses: ComboTreeAjaxAutoLoaderHandler adds its parent condition
	 * only after all of these steps have run.
	 */
	protected void parseQuery(StandardFinder finder, ReadEvent e) throws Exception{
		// Expressions added at setup go in first, before any condition that depends on this
		// request.
		finder.combineExpression(this.expressionParser);
		this.parameter.query(finder, e.getSource());
		finder.parseExpression(e);
		if(this.filters == null) return;
		for(AutoLoadFilter filter : this.filters){
			filter.filter(finder, e);
		}
	}

	@Override
	public Object buildParams() {
		// With the EMPTY builder this is null; AjaxNodeLoaderHandler overrides it to supply an
		// IdParameter instead.
		return this.parameter.instance();
	}

	/**
	 * This finder gets only the entity manager; the searchable and combo-grid subclasses override
	 * it to pass the event and a result class as well.
	 */
	protected StandardFinder buildFinder(ReadEvent e) throws Exception {
		return this.searcher.finder(this.entityManager);
	}
}
