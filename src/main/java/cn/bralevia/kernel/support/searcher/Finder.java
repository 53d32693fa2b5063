/*
 * Declares a fluent query contract: and, or and order return the Finder for chaining. Results come
 * as object lists, a Page, or Item, Node and AjaxNode lists, and each of these can take a field
 * list and an ItemSelectedFilter.
 */
package cn.bralevia.kernel.support.searcher;

import cn.bralevia.kernel.support.models.AjaxNode;
import cn.bralevia.kernel.support.models.Item;
import cn.bralevia.kernel.support.models.Node;
import cn.bralevia.kernel.support.models.Page;

import java.util.List;

public interface Finder {

	/**
	 * The default field list is the id and name of alias x, the same alias BaseSearcher uses in
	 * its from clause.
	 */
	public final static String DEFAULT_SELECT_FIELDS = "x.id,x.name";

	public List<Object> getList(String fields) throws Exception;

	public List<Object> getList() throws Exception;

	public Page getPage() throws Exception;

	public void setHandler(FinderHandler handler);

	public List<Item> items();

	public List<Item> items(String fields);

	public List<Item> items(ItemSelectedFilter selectedFilter);

	public List<Item> items(String fields, ItemSelectedFilter selectedFilter);


	public List<Node> nodes();

	public List<Node> nodes(String fields);

	public List<Node> nodes(ItemSelectedFilter selectedFilter);

	public List<Node> nodes(String fields, ItemSelectedFilter selectedFilter);


	public List<AjaxNode> ajaxNodes();

	public List<AjaxNode> ajaxNodes(String fields);

	public List<AjaxNode> ajaxNodes(ItemSelectedFilter selectedFilter);

	public List<AjaxNode> ajaxNodes(String fields, ItemSelectedFilter selectedFilter);

	public Finder and(String expression);

	public Finder and(String expression, Object value);

	public Finder and(String expression, Object param0, Object param1);

	/**
	 * A varargs overload; calls with one or two extra arguments bind to the fixed-arity overloads
	 * above, since Java prefers non-varargs matches.
	 */
	public Finder and(String expression, Object... params);

	public Finder or(String expression);

	public Finder or(String expression, Object value);

	public Finder or(String expression, Object... params);

	public Finder order(String key, String orderby);

	public List<Object> tryLoadRoot() throws Exception;

	public List<Object> tryLoadChildren(Long id) throws Exception;
}
