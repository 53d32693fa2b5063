/*
 * Builds a query string step by step in three buffers (from, where, orderby) and keeps a growable
 * array of positional parameters, then runs the text through ProxyEntityManager, passing the
 * finder itself as the last argument. Conditions come from and/or calls, from an ExpressionParser
 * through combineExpression, or from the ASMQueryParser adapter returned by getAsmParser, which
 * writes into the same buffers. combineExpression should run before any parameter is added: it
 * sets size to the number of expression values, so those values own slots 0..n-1, which
 * parseExpression and internalChecked address by index. Results come back as Item lists, Node
 * trees, AjaxNode lists, raw lists or a Page, and a FinderHandler can optionally transform them.
 */
package cn.bralevia.kernel.support.searcher;

import cn.bralevia.kernel.bytecode.ASMQueryParser;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.expression.ExpressionObject;
import cn.bralevia.kernel.expression.ExpressionParser;
import cn.bralevia.kernel.expression.ExpressionValue;
import cn.bralevia.kernel.query.Pageable;
import cn.bralevia.kernel.support.ProxyEntityManager;
import cn.bralevia.kernel.support.models.AjaxNode;
import cn.bralevia.kernel.support.models.Item;
import cn.bralevia.kernel.support.models.Node;
import cn.bralevia.kernel.support.models.Page;
import cn.bralevia.kernel.util.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Iterating the finder yields parameters[0..size) in slot order, which is the order values were
 * reserved or added.
 */
public class StandardFinder implements Finder, Iterable<Object> {
	
	/**
	 *用于内部子查询的接口类 
	 *如果仅仅查询属性，此变量设置为false
	 */
	public boolean allowAppendOrder = true;

	
	/**
	 * __merge concatenates these in the order from, where, extra text, " order by " + orderby;
	 * every where fragment starts with " and " or " or ", and each join adds " left join path
	 * alias" to from.
	 */
	public final StringBuilder from;
	public final StringBuilder where;
	public final StringBuilder orderby;
	
	/**
	 * Slots 0..size-1 are in use; capacity can be larger and only grows, starting at 10.
	 */
	protected transient Object[] parameters;
	
	protected int size = 0;
	
	public Pageable pageable;

	protected final ProxyEntityManager manager;

	protected FinderHandler handler;
	
	/**
	 * Maps a join path "prefix.property" to its alias, so a path joined twice (through join or an
	 * expression) reuses one alias.
	 */
	private Map<String, String> joinMapped;
	
	/**
	 * values[i] fills parameters[i]; parseExpression and internalChecked rely on that index match.
	 */
	private ExpressionValue[] values = new ExpressionValue[0];
	
	/**
	 * A null parser leaves the finder unchanged; otherwise its join aliases are merged in, its
	 * values replace the current ones and its where text is appended.
	 */
	public void combineExpression(ExpressionParser expressionParser) {
		if(null != expressionParser){
			Map<String, String> jm = expressionParser.joinMapped();
			if(null != jm && !jm.isEmpty()){
				if(null == this.joinMapped){
					this.joinMapped = new HashMap<>();
				}
				this.joinMapped.putAll(jm);
			}
			this.values = expressionParser.values();
			// size is assigned, not increased, which reserves the first values.length slots for
			// the expression values; later _add calls go after them.
			this.size = this.values.length;
			this.ensureExplicitCapacity(this.size);
			this.where.append(expressionParser.where());
		}
	}
	
	/**
	 * Each slot's current content is passed to ev.value, so a value written earlier by
	 * internalChecked can reach the expression; with no combined expression the loop does nothing.
	 */
	public void parseExpression(ReadEvent event){
		int l = this.values.length;
		for(int i=0; i<l; i++){
			ExpressionValue ev = this.values[i];
			this.parameters[i] = ev.value(event, this.parameters[i]);
		}
	}
	
	/**
	 * The maximum size of array to allocate.
	 */
	private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;

	/**
	 * Grows by half the current length, or straight to minCapacity if that is larger: length 10
	 * needing 11 becomes 15, needing 40 becomes 40.
	 */
	private void ensureExplicitCapacity(int minCapacity) {
		if (parameters.length >= minCapacity) {
			return;
		}
		// overflow-conscious code
		int oldCapacity = parameters.length;
		int newCapacity = oldCapacity + (oldCapacity >> 1);
		// Subtracting instead of comparing keeps the test correct when oldCapacity + oldCapacity/2
		// wraps past Integer.MAX_VALUE.
		if (newCapacity - minCapacity < 0)
			newCapacity = minCapacity;
		if (newCapacity - MAX_ARRAY_SIZE > 0)
			newCapacity = hugeCapacity(minCapacity);
		parameters = Arrays.copyOf(parameters, newCapacity);
	}
	
	/**
	 * Appends at the first unused slot, so parameters keep the order in which conditions were
	 * added.
	 */
	private void _add(Object val){
		this.ensureExplicitCapacity(this.size + 1);
		this.parameters[this.size++] = val;
	}

	@Override
	public Iterator<Object> iterator() {
		return new Itr();
	}

	/**
	 * Walks slots 0 to size-1; it reads size and parameters on each call, so values added during
	 * iteration are seen.
	 */
	private class Itr implements Iterator<Object> {
		int cursor;

		public boolean hasNext() {
			return cursor != size;
		}

		public Object next() {
			int i = cursor;
			if (i >= size)
				throw new NoSuchElementException();
			Object[] elementData = parameters;
			if (i >= elementData.length)
				throw new ConcurrentModificationException();
			cursor = i + 1;
			return elementData[i];
		}

		/**
		 * Does nothing, so iteration can never remove a parameter.
		 */
		public void remove() {
			return;
		}
	}

	/**
	 * A negative minCapacity means size + 1 overflowed int.
	 */
	private static int hugeCapacity(int minCapacity) {
		if (minCapacity < 0) // overflow
			throw new OutOfMemoryError();
		return (minCapacity > MAX_ARRAY_SIZE) ? Integer.MAX_VALUE : MAX_ARRAY_SIZE;
	}
	
	/**
	 * Each call returns a new adapter, but all of them write into this finder's where, from,
	 * pageable and parameters.
	 */
	public ASMQueryParser getAsmParser(){
		return new ASMQueryParser() {
			@Override
			public void internalAnd(String pre, String name, String opt,
					Object value) {
				
				StandardFinder.this.where.append(" and ").append(pre).append('.').append(name).append(opt);
				// The value takes the next free slot, after the reserved expression slots.
				StandardFinder.this._add(value);
			}
			
			@Override
			public void internalNull(String pre, String name) {
				StandardFinder.this.where.append(" and ")
				.append(pre).append('.').append(name).append(" is null");
			}
			
			@Override
			public String internalJoin(String pre, String name, String alias) {
				return StandardFinder.this.join(pre, name, alias);
			}
			
			@Override
			public void initernalPageable(Pageable _pageable) {
				StandardFinder.this.pageable = _pageable;
			}
			
			@Override
			public boolean internalChecked(String name, Object value, boolean propertyNotMapped) {
				int l = StandardFinder.this.values.length;
				for(int i=0; i<l; i++){
					ExpressionValue ev = StandardFinder.this.values[i];
					if(ev instanceof ExpressionObject){
						ExpressionObject eo = (ExpressionObject) ev;
						if(eo.checkName(name)){
							StandardFinder.this.parameters[i] = value;
							return true;
						}
					}
				}
				return propertyNotMapped;
			}
			
			@Override
			public void internalOrder(String sn, String on) {
				StandardFinder.this.__order(sn, on);
			}
		};
	}
	
	/**
	 * Field initializers run before the constructor body, so this is already 10 when parameters is
	 * created.
	 */
	private int initialCapacity = 10;

	public StandardFinder(ProxyEntityManager manager) {
		this.manager = manager;
		this.orderby = new StringBuilder();
		this.where = new StringBuilder();
		this.from = new StringBuilder();
		this.parameters = new Object[this.initialCapacity];
	}

	@Override
	public void setHandler(FinderHandler handler) {
		this.handler = handler;
	}

	public void setPageable(Pageable pageable) {
		this.pageable = pageable;
	}

	/**
	 * 注意：这里高级用法，在重载此方法时pr的实际细节
	 */
	public String join(String pr, String jo, String alias) {
		// A path already mapped returns its alias without adding to from. Otherwise the given
		// alias is used, or "x_" plus the map's current size: with an empty map the first join is
		// "x_0", the next "x_1"; entries merged from an expression also count toward that size.
		String pn = pr + '.' + jo;
		String pv = null;
		
		if(null == this.joinMapped){
			this.joinMapped = new HashMap<String, String>();
		}else{
			pv = this.joinMapped.get(pn);
			if(null != pv){
				return pv;
			}
		}
		
		if(StringHelper.isNotEmpty(alias)){
			pv = alias;
		}else{
			pv = "x_" + joinMapped.size();
		}
		this.joinMapped.put(pn, pv);
		this.from.append(" left join ").append(pn).append(' ').append(pv);//注意空格
		return pv;
	}

	@Override
	public Finder order(String sn, String on) {
		__order(sn, on);
		return this;
	}
	
	@Override
	public List<Item> items() {
		return __items("x.id,x.name");
	}
	
	@Override
	public List<Item> items(String selectFields) {
		return __items(selectFields);
	}

	/**
	 * Produces "select new <Item class>(fields) " followed by from, where and any order by.
	 */
	public List<Item> __items(String selectFields) {
		String ql = __merge(
			new StringBuilder("select new ").append(Item.class.getName()).append("(")
			.append(selectFields)
			.append(") "), "").toString();
		return this.manager.resultList(Item.class, ql, this);
	}
	
	/**
	 * extAnd lands after the where text and before order by; the same StringBuilder is returned.
	 */
	private StringBuilder __merge(StringBuilder sb, String extAnd){
		sb.append(this.from).append(this.where).append(extAnd);
		if (orderby.length() > 0){
			sb.append(" order by ").append(orderby);
		}
		return sb;
	}

	@Override
	public List<Node> nodes() {
		return __treeNodes("x.id,x.name");
	}

	@Override
	public List<Node> nodes(String selectFields) {
		return __treeNodes(selectFields);
	}

	public List<Node> __treeNodes(String selectFields){
		// The nodes from __nodes are already linked, and a second linking pass runs over them;
		// each returned root has a null parent id or a parent missing from the result, so it stays
		// a root.
		List<Node> nodes = __nodes(selectFields);
		Map<String, Node> tree = new HashMap<>();
		for(Node node : nodes){
			tree.put(node.getId(), node);
		}
		return __nodes(nodes, tree);
	}
	
	private List<Node> __nodes(String selectFields){
		// The parent id is always the last constructor argument, after the caller's fields.
		String ql = __merge(
			new StringBuilder("select new ").append(Node.class.getName()).append("(")
			.append(selectFields)
			.append(",x.parent.id) "), "").toString();
		List<Node> nodes = this.manager.resultList(Node.class, ql, this);
		Map<String, Node> maps = new HashMap<>();
		for(Node node : nodes){
			maps.put(node.getId(), node);
		}
		return __nodes(nodes, maps);
	}

	@Override
	public List<AjaxNode> ajaxNodes() {
		return __ajaxNodes("x.id,x.name");
	}

	@Override
	public List<AjaxNode> ajaxNodes(String selectFields) {
		
		return __ajaxNodes(selectFields);
	}
	
	public List<AjaxNode> __ajaxNodes(String selectFields){
		// x.size is always the last constructor argument.
		String ql = __merge(
			new StringBuilder("select new ").append(AjaxNode.class.getName()).append("(")
			.append(selectFields)
			.append(",x.size) "), "").toString();
		
		return this.manager.resultList(AjaxNode.class, ql, this);
	}

	private void __order(String sn, String on) {
		// Nothing is added when allowAppendOrder is false or sn is not a dotted identifier path.
		// For example, order("name","DESC") then order("code",null) gives " x.name desc,x.code
		// asc"; any direction other than "desc" sorts ascending.
		if(this.allowAppendOrder){
			if(!StringHelper.isEmpty(sn) && __isPropertyPath(sn)){
				this.orderby.append(this.orderby.length() > 0 ? ",x." : " x.").append(sn).append("desc".equalsIgnoreCase(on) ? " desc" : " asc");
			}
		}
	}

	/**
	 * Accepts only identifiers joined by single dots: "parent.name" passes, while ".a", "a.",
	 * "a..b" and "name desc" fail, so only property paths reach the orderby text.
	 */
	private static boolean __isPropertyPath(String path) {
		boolean start = true;
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c == '.') {
				if (start) return false;
				start = true;
			} else if (start ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c)) {
				start = false;
			} else {
				return false;
			}
		}
		return !start;
	}
	
	protected String internalSelect(String extAnd){
		return internalSelect(selectField(), extAnd);
	}

	protected String internalSelect() {
		return this.internalSelect(selectField(), "");
	}

	protected String internalSelect(String fields, String extAnd) {
		return __merge(
			new StringBuilder("select ").append(fields), extAnd).toString();
	}

	/**
	 * The count query uses only from and where: no extra text and no order by.
	 */
	protected String inernalCount() {
		return new StringBuilder("select count(x)")
			.append(this.from)
			.append(this.where).toString();
	}

	/**
	 * Subclasses can override this to change what the internalSelect variants without an explicit
	 * field list select.
	 */
	protected String selectField() {
		return "x";
	}

	protected List<Object> __query(String extAnd){
		return this.manager.resultList(internalSelect(extAnd), this);
	}
	
	protected List<Object> __query(){
		return this.manager.resultList(internalSelect(), this);
	}
	
	@Override
	public List<Object> getList() throws Exception {
		return this.__handler(__query());
	}
	
	protected List<Object> __handler(List<Object> rls) throws Exception{
		return __handler0(rls);
	}

	private List<Object> __handler0(List<Object> rls) throws Exception {
		// Without a handler the list is returned as is; otherwise the handler gets each row as
		// both arguments, and null results are dropped from a new list.
		if(this.handler == null) return rls;
		List<Object> items = new ArrayList<>();
		for (Object rl : rls) {
			Object it = handler.doHandler(rl, rl);
			if (null != it) {
				items.add(it);
			}
		}
		return items;
	}

	@Override
	public List<Object> getList(String fields) throws Exception {
		// Calls __handler0 directly, so an override of __handler does not apply here.
		return this.__handler0(this.manager.resultList((this.internalSelect(fields, "")), this));
	}

	@Override
	public Page getPage() throws Exception {
		// Without pageable, every matching row is loaded and wrapped in a Page; with it, the
		// manager gets both the select and the count query, and only the returned rows go through
		// the handler.
		if(null == this.pageable){
			return new Page(__handler(__query()));
		}
		final Page r = this.manager.resultPage(this.internalSelect(), this.inernalCount(), this.pageable, this);
		return r.convert(__handler(r.getRows()));
		
	}
	
	@Override
	public Finder and(String and) {
		this.where.append(" and ").append(and);
		return this;
	}

	@Override
	public Finder and(String and, Object para) {
		// The parameter is added before the text is appended, so parameter order follows call
		// order.
		this._add(para);
		return and(and);
	}

	@Override
	public Finder and(String and, Object para, Object para2) {
		this._add(para);
		this._add(para2);
		return and(and);
	}

	@Override
	public Finder and(String and, Object... paras) {
		// Values are added left to right; an empty array adds none, and a null array throws
		// NullPointerException in the for-each.
		for (Object oj : paras){
			this._add(oj);
		}
		return and(and);
	}

	@Override
	public Finder or(String or) {
		this.where.append(" or ").append(or);
		return this;
	}

	@Override
	public Finder or(String or, Object para) {
		this._add(para);
		return or(or);
	}

	@Override
	public Finder or(String or, Object... paras) {
		for (Object oj : paras){
			this._add(oj);
		}
		return or(or);
	}

	@Override
	public List<Item> items(ItemSelectedFilter filter) {
		return __items("x.id,x.name", filter);
	}

	@Override
	public List<Item> items(String selectFields, ItemSelectedFilter filter) {
		return __items(selectFields, filter);
	}
	
	public List<Item> __items(String selectFields, ItemSelectedFilter filter){
		List<Item> items = __items(selectFields);
		for(Item item : items){
			// filter must not be null; items it accepts are marked selected, and the rest are left
			// as built.
			if(filter.doFilter(item))item.setSelected(true);
		}
		return items;
	}
	
	@Override
	public List<Node> nodes(ItemSelectedFilter filter) {
		return __nodes("x.id,x.name", filter);
	}

	@Override
	public List<Node> nodes(String selectFields, ItemSelectedFilter filter) {
		return __nodes(selectFields, filter);
	}

	public List<Node> __nodes(String selectFields, ItemSelectedFilter filter){
		String ql = __merge(
			new StringBuilder("select new ").append(Node.class.getName()).append("(")
			.append(selectFields)
			.append(",x.parent.id) "), "").toString();
		List<Node> nodes = this.manager.resultList(Node.class, ql, this);
		Map<String, Node> maps = new HashMap<>();
		for(Node node : nodes){
			// Nodes are marked checked before linking, so marked children end up inside their
			// parents.
			if(filter.doFilter(node))node.setChecked(true);
			maps.put(node.getId(), node);
		}
		return __nodes(nodes, maps);
	}
	
	/**
	 * nodes的内部处理
	 */
	private List<Node> __nodes(List<Node> nodes, Map<String, Node> tree){
		// Keeps result order: a node whose parent id is in tree is appended to that parent's
		// children, and any other node goes to the returned list. With rows 1(no parent), 2(parent
		// 1) and 3(parent 9), where 9 is absent, the result is [1, 3], with 2 under 1.
		List<Node> tns = new ArrayList<>();
		for(Node node : nodes){
			String pid = node.getParentId();
			if(null != pid){
				Node parent = tree.get(pid);
				if(null != parent){
					if(null == parent.getChildren()){
						parent.setChildren(new ArrayList<Node>());
					}
					parent.getChildren().add(node);
				}else{
					tns.add(node);
				}
			}else{
				tns.add(node);
			}
		}
		return tns;
	}
	
	@Override
	public List<AjaxNode> ajaxNodes(ItemSelectedFilter filter) {
		return __ajaxNodes("x.id,x.name", filter);
	}

	@Override
	public List<AjaxNode> ajaxNodes(String selectFields, ItemSelectedFilter filter) {
		return __ajaxNodes(selectFields, filter);
	}
	
	public List<AjaxNode> __ajaxNodes(String selectFields, ItemSelectedFilter filter){
		List<AjaxNode> nodes = __ajaxNodes(selectFields);
		for(AjaxNode node : nodes){
			if(filter.doFilter(node))node.setChecked(true);
		}
		return nodes;
	}

	@Override
	public List<Object> tryLoadRoot() throws Exception {
		return new ArrayList<>(__root());
	}

	@Override
	public List<Object> tryLoadChildren(Long rid) throws Exception {
		// A null, zero or negative id loads the roots instead of children.
		if (null == rid || rid  <= 0) {
			return new ArrayList<>(__root());
		}
		int i = __childrenExpression();
		return new ArrayList<>(__node(i, rid));
	}
	
	protected int __childrenExpression(){
		// Adds the condition with a 0L placeholder and returns its slot index: if three parameters
		// existed, the placeholder lands in slot 3, and 3 is returned so __node can write the real
		// id there.
		and("x.parent.id=?", 0L);
		return this.size - 1;
	}
	
	/**
	 * Hook for subclasses; tryLoadRoot and tryLoadChildren copy its result into a new ArrayList.
	 */
	protected List<?> __root() throws Exception{
		return null;
	}
	
	protected <T> List<T> __node(int i, Long rid) throws Exception{
		return null;
	}
}
